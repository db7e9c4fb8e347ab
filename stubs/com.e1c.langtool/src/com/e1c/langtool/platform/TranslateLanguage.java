package com.e1c.langtool.platform;

import java.util.UUID;

/**
 * Stand-in for the product's interface language of a translating project.
 */
public interface TranslateLanguage
{
  /**
   * @return the language's identifier
   */
  UUID getUuid();

  /**
   * @return the language's name
   */
  String getName();

  /**
   * @return the language's name as shown to a user
   */
  String getPresentation();

  /**
   * @return the language's code, such as {@code en}
   */
  String getLanguageCode();

  /**
   * @return the language's translation option
   */
  TranslationOption getOption();
}
