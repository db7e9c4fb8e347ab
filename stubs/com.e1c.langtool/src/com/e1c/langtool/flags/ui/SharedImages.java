package com.e1c.langtool.flags.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Stand-in for the product's flag images: the flag art is missing, so every language gets one
 * blank placeholder image, made once and kept.
 */
public final class SharedImages
{
  private static Image placeholder;

  private SharedImages()
  {
    // Nothing to do
  }

  /**
   * @param languageCode the language's code
   * @return the language's flag
   */
  public static synchronized Image getLanguageFlagImage(String languageCode)
  {
    if (placeholder == null)
    {
      placeholder = new Image(Display.getDefault(), 16, 11);
    }
    return placeholder;
  }

  /**
   * @param project the project that may have flags of its own
   * @param languageCode the language's code
   * @return the language's flag
   */
  public static Image getLanguageFlagImage(IProject project, String languageCode)
  {
    return getLanguageFlagImage(languageCode);
  }
}
