package com.e1c.langtool.platform;

/**
 * Stand-in for the product's translation option of a language, of which the plug-in uses only the
 * type.
 */
public interface TranslationOption
{
  // Nothing to do
}
