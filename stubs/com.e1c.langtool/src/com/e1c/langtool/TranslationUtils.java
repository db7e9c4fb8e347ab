package com.e1c.langtool;

import org.eclipse.core.runtime.Adapters;

/**
 * Stand-in for the product's translation utilities.
 */
public final class TranslationUtils
{
  private TranslationUtils()
  {
    // Nothing to do
  }

  /**
   * @param element any element
   * @return the element adapted to a translation source, or null
   */
  public static TranslationSource getTranslationSource(Object element)
  {
    return Adapters.adapt(element, TranslationSource.class);
  }
}
