/*
 * Dialog that lists every metric from the statistics service as a checkable, reorderable list. The
 * checked metrics, in their on-screen order, are stored in the plugin preference as a
 * delimiter-joined ID string. loadMetrics parses that string, puts the saved metrics first and
 * checks them. The selected metric fills a read-only description box and enables the up and down
 * arrows. The binding context is created in createDialogArea and disposed in close together with
 * the input list. OK writes the preference, while Restore Defaults only reloads the list.
 */
package com.e1c.langtool.stat.internal.ui;

import com.e1c.langtool.stat.Metric;
import com.e1c.langtool.stat.StatisticsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.typed.PojoProperties;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ViewerSupport;
import org.eclipse.jface.databinding.viewers.typed.ViewerProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.preferences.ViewSettingsDialog;

/**
 * Диалог выбора который отображает метыре по которым ведётся статистика
 * and sorting of Statistic view
 */
public class TranslationStatisticViewSettingsDialog extends ViewSettingsDialog
{
  private final StatisticsService statisticService;
  /**
   * Backing list for the table. Its order is the display order, and the up and down buttons
   * reorder it.
   */
  private final IObservableList<Metric> input = new WritableList<>();
  private CheckboxTableViewer metricViewer;
  private DataBindingContext dbc;

  /**
   * Конструктор
   *
   * @param parentShell - сервис окон
   * @param statisticService - сервис статистик
   */
  public TranslationStatisticViewSettingsDialog(Shell parentShell, StatisticsService statisticService)
  {
    super(parentShell);
    this.statisticService = statisticService;
  }

  @Override
  public boolean close()
  {
    // dbc is null if the dialog closes before its contents are created.
    if (dbc != null)
    {
      dbc.dispose();
    }
    input.dispose();
    return super.close();
  }

  @Override
  protected void configureShell(Shell newShell)
  {
    super.configureShell(newShell);
    newShell.setText(Messages.TranslationStatisticViewSettingsDialog_Title);
  }

  @Override
  protected Control createDialogArea(Composite parent)
  {
    Composite composite = (Composite)super.createDialogArea(parent);
    dbc = new DataBindingContext();

    Composite top = new Composite(composite, SWT.NONE);
    GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(false).applyTo(top);
    GridDataFactory.fillDefaults().grab(true, true).applyTo(top);

    metricViewer = CheckboxTableViewer.newCheckList(top, SWT.BORDER);
    GridLayoutFactory.fillDefaults().applyTo(metricViewer.getTable());
    GridDataFactory.fillDefaults().grab(true, true).applyTo(metricViewer.getTable());

    // Each row shows the metric's title property.
    ViewerSupport.bind(metricViewer, input, PojoProperties.value(Metric.class, "title", String.class)); //$NON-NLS-1$
    // The post-selection fires after the selection settles and drives the description box and the
    // arrow buttons.
    IObservableValue<Metric> selection = ViewerProperties.singlePostSelection(Metric.class).observe(metricViewer);

    Composite buttons = new Composite(top, SWT.NONE);
    GridLayoutFactory.fillDefaults().applyTo(buttons);
    GridDataFactory.fillDefaults().applyTo(buttons);
    createUpDownButtons(buttons, selection);

    Text detailText = new Text(top, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY);
    GridDataFactory.fillDefaults().grab(true, true).minSize(10, 50).applyTo(detailText);

    // A null selection maps to empty text, which clears the description box.
    UpdateValueStrategy<Metric, String> convert = UpdateValueStrategy.create(IConverter.create(metric -> {
      if (metric != null)
      {
        return metric.getDescription();
      }
      return ""; //$NON-NLS-1$
    }));

    // The widget-to-model direction is never, so the description box and tooltip only display the
    // selected metric and never write back to it.
    dbc.bindValue(WidgetProperties.text().observe(detailText), selection, UpdateValueStrategy.never(), convert);
    dbc.bindValue(WidgetProperties.tooltipText().observe(detailText), selection, UpdateValueStrategy.never(), convert);

    // The list starts from the saved order, not the default.
    loadMetrics(UiPlugin.getDefault().getPreferenceStore().getString(ViewerPreferences.PREF_KEY_METRIC_ORDER));

    return composite;
  }

  @Override
  protected boolean isResizable()
  {
    return true;
  }


  @Override
  protected void performDefaults()
  {
    // Reloads the list in the default order; the stored value changes only when OK saves it.
    loadMetrics(ViewerPreferences.DEFAULT_METRIC_ORDER);
    super.performDefaults();
  }

  @Override
  protected void okPressed()
  {
    // Saving comes before super.okPressed, because that call closes the dialog and the close
    // override disposes the bound list.
    saveSelectedIds();
    super.okPressed();
  }

  /**
   * Загрузка всех метрик в список: сначала выбранные в сохранённом порядке, затем остальные
   */
  private void loadMetrics(String settings)
  {
    // Clearing first keeps a Restore Defaults reload from duplicating the rows.
    input.clear();
    List<String> selectedIds = loadSelectedIds(settings);
    // Collectors.toMap throws IllegalStateException if two metrics share an ID.
    Map<String, Metric> allMetrics = statisticService.getMetrics().stream().collect(Collectors.toMap(Metric::getID, m -> m));

    // Saved IDs with no matching metric are dropped. For example, a saved value of b,x,a with
    // metrics a, b and c gives b and a, both checked, followed by c unchecked.
    List<Metric> selected = selectedIds.stream().map(allMetrics::get).filter(Objects::nonNull).collect(Collectors.toList());
    input.addAll(selected);
    metricViewer.setCheckedElements(selected.toArray());

    // The unchecked remainder follows in the map's iteration order, not in the service's order.
    List<Metric> rest = new ArrayList<>(allMetrics.values());
    rest.removeAll(selected);
    input.addAll(rest);
  }

  private List<String> loadSelectedIds(String settings)
  {
    // split treats the delimiter as a regular expression, and a plain comma needs no escaping.
    String[] order = settings.split(ViewerPreferences.METRIC_ORDER_DELIMITER);
    return List.of(order);
  }

  private void saveSelectedIds()
  {
    IPreferenceStore prefs = UiPlugin.getDefault().getPreferenceStore();
    // The checked elements come back in table order, so the saved string keeps the order the user
    // arranged.
    List<String> selected = Arrays.stream(metricViewer.getCheckedElements()).filter(Metric.class::isInstance).map(Metric.class::cast).map(Metric::getID)
        .collect(Collectors.toList());

    String order = String.join(ViewerPreferences.METRIC_ORDER_DELIMITER, selected);
    // putValue stores the value without firing a property change event.
    prefs.putValue(ViewerPreferences.PREF_KEY_METRIC_ORDER, order);
  }

  private void createUpDownButtons(Composite parent, IObservableValue<Metric> selection)
  {
    Button upButton = new Button(parent, SWT.ARROW | SWT.UP);
    upButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
      if (selection.getValue() != null)
      {
        Metric metric = selection.getValue();
        int index = input.indexOf(metric);
        // The top row cannot move up. A row at index 2 swaps with the row at index 1.
        if (index > 0)
        {
          // The check states of both rows are captured before the swap and reapplied after it, so
          // each moved row keeps its own check.
          boolean checked = metricViewer.getChecked(metric);

          Metric prev = input.get(index - 1);
          boolean prevChecked = metricViewer.getChecked(prev);

          input.set(index - 1, metric);
          input.set(index, prev);

          metricViewer.setChecked(metric, checked);
          metricViewer.setChecked(prev, prevChecked);
          // Reselecting the moved metric keeps it revealed and lets repeated presses keep moving
          // it.
          metricViewer.setSelection(new StructuredSelection(metric), true);
        }
      }
    }));

    Button downButton = new Button(parent, SWT.ARROW | SWT.DOWN);
    downButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
      if (selection.getValue() != null)
      {
        Metric metric = selection.getValue();
        int index = input.indexOf(metric);
        // The last row cannot move down.
        if (index < input.size() - 1)
        {
          boolean checked = metricViewer.getChecked(metric);

          Metric next = input.get(index + 1);
          boolean nextChecked = metricViewer.getChecked(next);

          input.set(index + 1, metric);
          input.set(index, next);
          metricViewer.setChecked(metric, checked);
          metricViewer.setChecked(next, nextChecked);
          metricViewer.setSelection(new StructuredSelection(metric), true);
        }
      }
    }));

    // Both arrows are enabled only while a metric is selected. At the ends of the list they stay
    // enabled, but pressing them does nothing.
    UpdateValueStrategy<Metric, Boolean> converter = UpdateValueStrategy.create(IConverter.create(Objects::nonNull));
    dbc.bindValue(WidgetProperties.enabled().observe(upButton), selection, UpdateValueStrategy.never(), converter);
    dbc.bindValue(WidgetProperties.enabled().observe(downButton), selection, UpdateValueStrategy.never(), converter);
  }
}
