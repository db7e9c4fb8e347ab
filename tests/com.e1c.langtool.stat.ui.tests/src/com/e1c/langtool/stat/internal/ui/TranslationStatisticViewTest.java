/*
 * Drives the Translation Statistic view and its settings dialog through the workbench and SWT
 * events, against three workspace projects made once for the whole class. Each test starts from
 * the default metric order with the view shown again, then reads the expanded tree as a map from
 * name paths to items. Dialog widgets are found by a depth-first search, and buttons are pressed
 * by sending them selection events. The view's settings action opens a blocking dialog, so
 * settings queues its work on the display before running the action.
 */
package com.e1c.langtool.stat.internal.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.langtool.TranslationSource;
import com.e1c.langtool.stat.Metric;
import com.e1c.langtool.stat.StatisticsService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.osgi.service.prefs.Preferences;

/**
 * The Translation Statistic view as a user opens it, on a project with two interface languages, one
 * with one and one that doesn't translate.
 */
class TranslationStatisticViewTest
{
  /**
   * Shared with the plug-in, so values set here are what the view and the dialog read; openView
   * resets the metric order before each test.
   */
  private final IPreferenceStore store = UiPlugin.getDefault().getPreferenceStore();
  private TranslationStatisticView view;

  @BeforeAll
  static void createProjects() throws Exception
  {
    // Keys a, b and c: the Russian twin gives all three a value, the English one only a, so
    // English is done for 1 of 3 keys and Russian for all of them.
    project("two", "en,ru", "m.properties", "a=1\nb=2\nc=3", "m_ru.properties", "a=x\nb=y\nc=z", "m_en.properties", "a=x"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
    // One language and no twin, so its single key is undone and the project stays visible under
    // the filter.
    project("one", "en", "m.properties", "a=1"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    // No languages, so the project does not translate and the filter hides it.
    project("plain", null, "m.properties", "a=1"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  }

  /**
   * Files come as pairs of name and content; flushing the node writes the settings file that the
   * project manager reads the language codes from.
   */
  private static void project(String name, String languages, String... files) throws Exception
  {
    IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
    project.create(null);
    project.open(null);
    if (languages != null)
    {
      Preferences node = new ProjectScope(project).getNode("com.e1c.langtool.platform"); //$NON-NLS-1$
      node.put("interfaceLanguages", languages); //$NON-NLS-1$
      node.flush();
    }
    for (int i = 0; i < files.length; i += 2)
    {
      project.getFile(files[i]).create(new ByteArrayInputStream(files[i + 1].getBytes(StandardCharsets.UTF_8)), true, null);
    }
  }

  @BeforeEach
  void openView() throws Exception
  {
    // Every test starts from the default order, which columnsFollowTheSavedOrderAndTheDialog
    // expects to give the Keys column alone.
    store.setToDefault(ViewerPreferences.PREF_KEY_METRIC_ORDER);
    // A dialog that a failed test left open
    Arrays.stream(Display.getCurrent().getShells())
        .filter(shell -> Messages.TranslationStatisticViewSettingsDialog_Title.equals(shell.getText())).forEach(Shell::close);
    IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    if (view != null)
    {
      page.hideView(view);
    }
    view = (TranslationStatisticView)page.showView("com.e1c.langtool.stat.ui.translationStatistic"); //$NON-NLS-1$
  }

  @Test
  void languageNodesAreNamedAfterEachLanguageOfAProjectWithTwo()
  {
    // With the filters gone, every language node shows, even the fully translated Russian one.
    view.getCommonViewer().resetFilters();
    Map<String, TreeItem> rows = rows();
    assertTrue(rows.containsKey("two/m.properties/Russian")); //$NON-NLS-1$
    // Language nodes are expected to carry a flag image.
    assertNotNull(rows.get("two/m.properties/English").getImage()); //$NON-NLS-1$
    ITreeContentProvider content = (ITreeContentProvider)view.getCommonViewer().getContentProvider();
    IFile one = ResourcesPlugin.getWorkspace().getRoot().getFile(IPath.fromOSString("one/m.properties")); //$NON-NLS-1$
    // Project one has a single language, and its file is expected to get no language nodes.
    assertFalse(Arrays.stream(content.getChildren(one)).anyMatch(NavigatorTranslateLanguageAdapter.class::isInstance));
  }

  @Test
  void filterHidesWhatIsFullyTranslatedOrOutsideATranslatingProject()
  {
    Map<String, TreeItem> rows = rows();
    // With the default Keys column, English at 1 of 3 stays, Russian at 3 of 3 goes, the English
    // twin file stays and the project with no languages is hidden.
    assertTrue(rows.containsKey("two/m.properties/English")); //$NON-NLS-1$
    assertFalse(rows.containsKey("two/m.properties/Russian")); //$NON-NLS-1$
    assertTrue(rows.containsKey("two/m_en.properties")); //$NON-NLS-1$
    assertFalse(rows.containsKey("plain")); //$NON-NLS-1$

    // Unchecking every metric leaves no metric columns for the filter to read, and the tree is
    // then expected to be empty.
    settings(table -> Arrays.stream(table.getItems()).forEach(item -> item.setChecked(false)));
    assertEquals(0, view.getCommonViewer().getTree().getItemCount());
  }

  @Test
  void columnsFollowTheSavedOrderAndTheDialog()
  {
    // The two translating projects; plain is filtered out.
    assertEquals(2, view.getCommonViewer().getTree().getItemCount());
    assertEquals(List.of("interface-place-count"), metricIds()); //$NON-NLS-1$
    // Column 0 holds the names, so column 1 is the first metric: one English value over three base
    // keys.
    assertEquals("1/3", rows().get("two/m.properties/English").getText(1)); //$NON-NLS-1$ //$NON-NLS-2$

    settings(table -> find(table, TableItem.class, item -> item.getText().equals("Files")).setChecked(true)); //$NON-NLS-1$
    assertEquals(List.of("interface-place-count", "model-place-count"), metricIds()); //$NON-NLS-1$ //$NON-NLS-2$
    // For a base file with no language, the file stands as its own twin, so the Files value is 1.
    assertEquals("1", rows().get("two/m.properties").getText(2)); //$NON-NLS-1$ //$NON-NLS-2$
  }

  @Test
  void dialogPutsTheSavedMetricsFirstMovesThemAndSavesTheCheckedInOrder()
  {
    store.setValue(ViewerPreferences.PREF_KEY_METRIC_ORDER, "model-place-count,interface-place-count"); //$NON-NLS-1$
    Shell shell = openDialog();
    assertEquals(Messages.TranslationStatisticViewSettingsDialog_Title, shell.getText());
    Table table = find(shell, Table.class, t -> true);
    // The saved metrics come first, checked and in the saved order, then the rest unchecked.
    assertEquals("[Files+, Keys+, Files with keys-]", rows(table)); //$NON-NLS-1$

    table.setSelection(0);
    table.notifyListeners(SWT.Selection, new Event());
    Text description = find(shell, Text.class, t -> true);
    // The description is awaited by running the event loop, since it need not be set at once.
    waitUntil(() -> !description.getText().isEmpty());
    assertEquals(metric("model-place-count").getDescription(), description.getText()); //$NON-NLS-1$

    // Files moves down twice, from first to last, and then up once to second.
    press(shell, button -> (button.getStyle() & SWT.DOWN) != 0);
    press(shell, button -> (button.getStyle() & SWT.DOWN) != 0);
    assertEquals("[Keys+, Files with keys-, Files+]", rows(table)); //$NON-NLS-1$
    press(shell, button -> (button.getStyle() & SWT.UP) != 0);
    assertEquals("[Keys+, Files+, Files with keys-]", rows(table)); //$NON-NLS-1$

    press(shell, button -> "OK".equals(button.getText())); //$NON-NLS-1$
    // Only the checked metrics are saved, in the table's order.
    assertEquals("interface-place-count,model-place-count", store.getString(ViewerPreferences.PREF_KEY_METRIC_ORDER)); //$NON-NLS-1$
  }

  @Test
  void restoreDefaultsGivesTheDefaultOrderAndCancelKeepsTheSavedOne()
  {
    store.setValue(ViewerPreferences.PREF_KEY_METRIC_ORDER, "model-place-count"); //$NON-NLS-1$
    Shell shell = openDialog();
    press(shell, button -> button.getText().contains("Defaults")); //$NON-NLS-1$
    // Restoring the defaults checks Keys and puts Files next, unchecked.
    assertTrue(rows(find(shell, Table.class, t -> true)).startsWith("[Keys+, Files"), "one checked"); //$NON-NLS-1$ //$NON-NLS-2$
    press(shell, button -> "Cancel".equals(button.getText())); //$NON-NLS-1$
    // Cancel leaves the saved order as it was.
    assertEquals("model-place-count", store.getString(ViewerPreferences.PREF_KEY_METRIC_ORDER)); //$NON-NLS-1$
  }

  @Test
  void elementOfATranslationSourceGetsLanguageNodesOfItsFile()
  {
    IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(IPath.fromOSString("two/m.properties")); //$NON-NLS-1$
    TranslationSource source = new TranslationSource()
    {
      @Override
      public IProject getProject()
      {
        return file.getProject();
      }

      @Override
      public IPath getProjectRelativePath()
      {
        return file.getProjectRelativePath();
      }
    };
    // Adapts only to the translation source, so that is all the content provider can learn from
    // the element.
    IAdaptable element = new IAdaptable()
    {
      @Override
      public <T> T getAdapter(Class<T> adapter)
      {
        return adapter == TranslationSource.class ? adapter.cast(source) : null;
      }
    };
    TranslateLanguageContentProvider content = UiPlugin.getDefault().getInjector().getInstance(TranslateLanguageContentProvider.class);
    assertTrue(content.hasChildren(element));
    Object[] nodes = content.getChildren(element);
    // One node for each of the project's two languages.
    assertEquals(2, nodes.length);
    assertEquals(file, ((NavigatorTranslateLanguageAdapter)nodes[1]).getResource());
  }

  private static Metric metric(String id)
  {
    StatisticsService service = UiPlugin.getDefault().getInjector().getInstance(StatisticsService.class);
    return service.getMetrics().stream().filter(m -> m.getID().equals(id)).findFirst().get();
  }

  private List<String> metricIds()
  {
    List<String> ids = new ArrayList<>();
    for (TreeColumn column : view.getCommonViewer().getTree().getColumns())
    {
      if (column.getData("metric") != null) //$NON-NLS-1$
      {
        ids.add(((Metric)column.getData("metric")).getID()); //$NON-NLS-1$
        assertEquals(((Metric)column.getData("metric")).getTitle(), column.getText()); //$NON-NLS-1$
      }
    }
    return ids;
  }

  private Shell openDialog()
  {
    StatisticsService service = UiPlugin.getDefault().getInjector().getInstance(StatisticsService.class);
    // Without blocking, open returns at once, so the test can work on the dialog's shell itself.
    TranslationStatisticViewSettingsDialog dialog = new TranslationStatisticViewSettingsDialog(view.getSite().getShell(), service);
    dialog.setBlockOnOpen(false);
    dialog.open();
    return dialog.getShell();
  }

  /**
   * Runs the view's settings action, works on the dialog's table, then presses OK.
   */
  private void settings(Consumer<Table> work)
  {
    Display display = Display.getCurrent();
    // Queued before the action runs, because the action's open blocks in the dialog's event loop;
    // that loop then runs this work, which ends the dialog by pressing OK.
    display.asyncExec(() -> {
      Shell shell = Arrays.stream(display.getShells())
          .filter(s -> Messages.TranslationStatisticViewSettingsDialog_Title.equals(s.getText())).findFirst().get();
      work.accept(find(shell, Table.class, t -> true));
      press(shell, button -> "OK".equals(button.getText())); //$NON-NLS-1$
    });
    Arrays.stream(view.getViewSite().getActionBars().getToolBarManager().getItems())
        .filter(ActionContributionItem.class::isInstance).map(item -> ((ActionContributionItem)item).getAction())
        .filter(action -> Messages.TranslationStatisticViewSettingsDialog_Title.equals(action.getText())).findFirst().get().run();
  }

  /**
   * The rows of the expanded tree by the path of their names, such as "two/m.properties/English".
   */
  private Map<String, TreeItem> rows()
  {
    view.getCommonViewer().expandAll();
    Map<String, TreeItem> rows = new LinkedHashMap<>();
    collect("", view.getCommonViewer().getTree().getItems(), rows); //$NON-NLS-1$
    return rows;
  }

  private static void collect(String prefix, TreeItem[] items, Map<String, TreeItem> rows)
  {
    for (TreeItem item : items)
    {
      // Keys join item texts with a slash, so each node's key is its parent's key, a slash and its
      // own name.
      rows.put(prefix + item.getText(), item);
      collect(prefix + item.getText() + '/', item.getItems(), rows);
    }
  }

  /**
   * The table's rows as "title+" when checked, "title-" when not.
   */
  private static String rows(Table table)
  {
    return Arrays.toString(Arrays.stream(table.getItems()).map(item -> item.getText() + (item.getChecked() ? '+' : '-')).toArray());
  }

  private static void press(Shell shell, Predicate<Button> which)
  {
    find(shell, Button.class, which).notifyListeners(SWT.Selection, new Event());
  }

  /**
   * Searches depth first, going into a table's items and a composite's children, and returns the
   * first match or null when nothing matches.
   */
  private static <T> T find(Object widget, Class<T> type, Predicate<T> which)
  {
    if (type.isInstance(widget) && which.test(type.cast(widget)))
    {
      return type.cast(widget);
    }
    Object[] children = widget instanceof Table ? ((Table)widget).getItems()
        : widget instanceof Composite ? ((Composite)widget).getChildren() : new Control[0];
    for (Object child : children)
    {
      T found = find(child, type, which);
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }

  /**
   * Runs the event loop for at most five seconds, until the condition holds.
   */
  private static void waitUntil(BooleanSupplier condition)
  {
    long end = System.currentTimeMillis() + 5000;
    // On timeout it just returns, and the caller's assertion then reports the failure.
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
    {
      Display.getCurrent().readAndDispatch();
    }
  }
}
