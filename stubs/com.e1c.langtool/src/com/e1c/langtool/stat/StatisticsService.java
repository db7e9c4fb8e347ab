package com.e1c.langtool.stat;

import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the product's OSGi statistics service: the metrics counted over the
 * {@code .properties} files of a project and their twins {@code <name>_<code>.properties}.
 */
public class StatisticsService
{
  private final List<Metric> metrics = List.of(
      new Metric("interface-place-count", "Keys", //$NON-NLS-1$ //$NON-NLS-2$
          "The keys of the base files; done for a language: those with a value in its twin."), //$NON-NLS-1$
      new Metric("model-place-count", "Files", //$NON-NLS-1$ //$NON-NLS-2$
          "The base files; done for a language: those that have its twin."), //$NON-NLS-1$
      new Metric("interface-model-place-count", "Files with keys", //$NON-NLS-1$ //$NON-NLS-2$
          "The base files that hold keys; done for a language: those whose keys all have a value in its twin.")); //$NON-NLS-1$

  /**
   * @return every metric
   */
  public Collection<Metric> getMetrics()
  {
    return metrics;
  }
}
