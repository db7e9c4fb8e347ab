package com.e1c.langtool.platform;

import java.util.List;

/**
 * Stand-in for the product's view of a project as translated.
 */
public interface ITranslatingProject
{
  /**
   * @return true when the project has interface languages
   */
  boolean isTranslating();

  /**
   * @return the project's interface languages
   */
  List<TranslateLanguage> getInterfaceLanguages();
}
