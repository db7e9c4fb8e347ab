package com.e1c.langtool.stat.internal.ui;

import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.stat.Metric;
import com.e1c.langtool.stat.Statistics;
import com.e1c.langtool.stat.StatisticsService;
import com.google.inject.Inject;

import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;

/**
 * The Translation Statistic view: a tree of the workspace with a column for each saved metric.
 */
public class TranslationStatisticView extends CommonNavigator
{
  @Inject
  private StatisticsService statisticsService;

  @Override
  protected CommonViewer createCommonViewerObject(Composite parent)
  {
    // The columns come before the input, as the filter reads its metrics from them.
    CommonViewer viewer = super.createCommonViewerObject(parent);
    viewer.getTree().setHeaderVisible(true);
    // The first column is the tree's label column; it carries no "metric" data, so the settings
    // action never disposes it.
    new TreeColumn(viewer.getTree(), SWT.LEFT).setWidth(300);
    createMetricColumns(viewer);
    return viewer;
  }

  @Override
  public void createPartControl(Composite parent)
  {
    super.createPartControl(parent);
    Action settings = new Action(Messages.TranslationStatisticViewSettingsDialog_Title)
    {
      @Override
      public void run()
      {
        if (new TranslationStatisticViewSettingsDialog(getSite().getShell(), statisticsService).open() == Window.OK)
        {
          for (TreeColumn column : getCommonViewer().getTree().getColumns())
          {
            if (column.getData("metric") != null) //$NON-NLS-1$
            {
              column.dispose();
            }
          }
          // Rebuilt from the order that okPressed has just saved, then refresh fills the new
          // columns.
          createMetricColumns(getCommonViewer());
          getCommonViewer().refresh();
        }
      }
    };
    getViewSite().getActionBars().getToolBarManager().add(settings);
  }

  /**
   * Adds a column for each metric of the saved order; each carries its metric under the data key
   * "metric", which the filter reads.
   */
  private void createMetricColumns(CommonViewer viewer)
  {
    Map<String, Metric> metrics = statisticsService.getMetrics().stream().collect(Collectors.toMap(Metric::getID, m -> m));
    String order = UiPlugin.getDefault().getPreferenceStore().getString(ViewerPreferences.PREF_KEY_METRIC_ORDER);
    for (String id : order.split(ViewerPreferences.METRIC_ORDER_DELIMITER))
    {
      Metric metric = metrics.get(id);
      // Saved IDs with no matching metric add no column, so an empty order leaves only the label
      // column.
      if (metric != null)
      {
        TreeViewerColumn column = new TreeViewerColumn(viewer, SWT.RIGHT);
        column.getColumn().setText(metric.getTitle());
        column.getColumn().setWidth(120);
        column.getColumn().setData("metric", metric); //$NON-NLS-1$
        // Each label provider captures its own column's metric, so cells in one row differ by
        // column.
        column.setLabelProvider(ColumnLabelProvider.createTextProvider(element -> getValue(element, metric)));
      }
    }
  }

  /**
   * The base value of an element with statistics, "done/base" for a language node, else nothing.
   */
  private static String getValue(Object element, Metric metric)
  {
    Statistics statistics = Adapters.adapt(element, Statistics.class);
    if (statistics == null)
    {
      // Elements with no Statistics adapter show blank cells in every metric column.
      return ""; //$NON-NLS-1$
    }
    TranslateLanguage language = Adapters.adapt(element, TranslateLanguage.class);
    // For example, a base value of 10 and a language value of 7 give "7/10" on a language node and
    // "10" elsewhere.
    String base = Integer.toString(statistics.getMetricValue(metric));
    return language == null ? base : statistics.getMetricValue(metric, language) + "/" + base; //$NON-NLS-1$
  }
}
