package com.e1c.langtool.stat;

import com.e1c.langtool.platform.TranslateLanguage;

/**
 * Stand-in for the product's statistics of an element.
 */
public interface Statistics
{
  /**
   * @param metric the metric
   * @return the base count of the metric
   */
  int getMetricValue(Metric metric);

  /**
   * @param metric the metric
   * @param language the language
   * @return the count of the metric that is done for the language
   */
  int getMetricValue(Metric metric, TranslateLanguage language);
}
