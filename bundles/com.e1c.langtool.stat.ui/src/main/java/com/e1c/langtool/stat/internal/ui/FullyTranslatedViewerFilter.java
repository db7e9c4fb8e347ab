/*
 * Viewer filter that keeps only tree elements that still have untranslated content for some
 * language. select resolves the element's project and checks that the project is being translated.
 * It then reads the metrics currently shown as tree columns and compares each metric's base value
 * with its per-language value. Elements with no project, elements in non-translating projects, and
 * every element when no metric column is visible are hidden. Elements that have no statistics are
 * always shown.
 */
package com.e1c.langtool.stat.internal.ui;

import com.e1c.langtool.TranslationSource;
import com.e1c.langtool.TranslationUtils;
import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.stat.Metric;
import com.e1c.langtool.stat.Statistics;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Фильтр отображающий переведённые элементы
 */
public class FullyTranslatedViewerFilter extends ViewerFilter
{
  /** Идентификатор фильтра */
  public static final String ID = "com.e1c.langtool.stat.ui.translationStatistic.filters.FullyTranslated"; //$NON-NLS-1$
  private final ITranslatingProjectManager translatingProjectManager;

  @Inject
  public FullyTranslatedViewerFilter(ITranslatingProjectManager translatingProjectManager)
  {
    this.translatingProjectManager = translatingProjectManager;
  }

  @Override
  public boolean select(Viewer viewer, Object parentElement, Object element)
  {
    // The project is needed to reach the translating project and its interface languages.
    IProject project = getProject(element);
    if (project == null)
    {
      return false;
    }

    ITranslatingProject translating = translatingProjectManager.getProject(project);
    if (!translating.isTranslating())
    {
      return false;
    }

    // The metrics come from the viewer's columns, so the filter judges an element only by the
    // metrics the user has chosen to display.
    List<Metric> metrics = getVisibleMetrics(viewer);
    if (metrics.isEmpty())
    {
      return false; // Если у нас не установлены метрики то и переводить нечего
    }

    Statistics statistics = Adapters.adapt(element, Statistics.class);
    if (statistics == null)
    {
      return true; // Элемент без статистики показываем
    }

    boolean isVisible = false; // По умолчанию скрываем
    // This is a quick pre-check: when every visible metric has a base value of zero or less, there
    // is nothing to translate and the element is hidden before any language is examined.
    for (Metric metric : metrics)
    {
      // Если есть хоть какое-то количество значений, то будем отображать результат
      int baseValue = statistics.getMetricValue(metric);
      if (baseValue > 0)
      {
        isVisible = true;
        break;
      }
    }
    if (!isVisible)
    {
      return isVisible;
    }

    // A plain file or project node is kept if any interface language is incomplete. A language
    // node is judged only for its own language.
    TranslateLanguage language = Adapters.adapt(element, TranslateLanguage.class);
    if (language == null)
    {
      for (TranslateLanguage lang : translating.getInterfaceLanguages())
      {
        if (select(statistics, metrics, lang))
        {
          return true;
        }
      }
      return false;
    }

    return select(statistics, metrics, language);
  }

  /**
   * Returns true as soon as one metric is behind for the language. For example, a base of 10 and a
   * language value of 7 keeps the element, while 10 and 10 does not. Metrics that do not apply to
   * the language never keep it.
   */
  private boolean select(Statistics statistics, List<Metric> metrics, TranslateLanguage language)
  {
    for (Metric metric : metrics)
    {
      int baseValue = statistics.getMetricValue(metric);
      if (baseValue > 0
          && metric.isApplicable(language)
          && baseValue > statistics.getMetricValue(metric, language))
      {
        return true; // Если количество переведённых строк меньше чем базовых строк, то такой лист отображаем
      }
    }
    return false;
  }

  /**
   * Tries three sources in turn: the element's own IProject adapter, then the project of its
   * IResource adapter, then the project of its translation source. Returns null if none of them
   * resolves.
   */
  private IProject getProject(Object element)
  {
    IProject project = Adapters.adapt(element, IProject.class);
    if (project == null)
    {
      IResource resource = Adapters.adapt(element, IResource.class);
      if (resource != null)
      {
        project = resource.getProject();
      }
    }
    if (project == null)
    {
      // Пытаемся проверить есть ли у нас отображение которое линкуется на файл
      TranslationSource source = TranslationUtils.getTranslationSource(element);
      if (source != null)
      {
        project = source.getProject();
      }
    }
    return project;
  }

  /**
   * A viewer whose control is not a Tree yields an empty list, and select then hides every
   * element.
   */
  private List<Metric> getVisibleMetrics(Viewer viewer)
  {
    List<Metric> metrics = new ArrayList<>();
    if (viewer.getControl() instanceof Tree)
    {
      Tree tree = (Tree)viewer.getControl();
      for (int i = 0; i < tree.getColumnCount(); i++)
      {
        TreeColumn column = tree.getColumn(i);
        // Only columns that carry a Metric under the "metric" data key count. Other columns, such
        // as a name column, are skipped.
        Object data = column.getData("metric"); //$NON-NLS-1$
        if (data instanceof Metric)
        {
          metrics.add((Metric)data);
        }
      }
    }
    return metrics;
  }
}
