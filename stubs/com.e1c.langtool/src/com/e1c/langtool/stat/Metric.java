package com.e1c.langtool.stat;

import com.e1c.langtool.platform.TranslateLanguage;

/**
 * Stand-in for the product's metric of the statistics; each applies to every language.
 */
public class Metric
{
  private final String id;
  private final String title;
  private final String description;

  /**
   * @param id the metric's identifier
   * @param title the metric's short title
   * @param description what the metric counts
   */
  public Metric(String id, String title, String description)
  {
    this.id = id;
    this.title = title;
    this.description = description;
  }

  /**
   * @return the metric's identifier
   */
  public String getID()
  {
    return id;
  }

  /**
   * @return the metric's short title
   */
  public String getTitle()
  {
    return title;
  }

  /**
   * @return what the metric counts
   */
  public String getDescription()
  {
    return description;
  }

  /**
   * @param language a language
   * @return true: the metric counts for every language
   */
  public boolean isApplicable(TranslateLanguage language)
  {
    return true;
  }
}
