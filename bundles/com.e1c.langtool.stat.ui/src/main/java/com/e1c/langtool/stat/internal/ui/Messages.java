package com.e1c.langtool.stat.internal.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Сообщения для локализации интерфейса
 */
final class Messages
    extends NLS
{
  /**
   * Must match the messages properties file, because NLS fills the static fields from it by field
   * name.
   */
  private static final String BUNDLE_NAME = "com.e1c.langtool.stat.internal.ui.messages"; //$NON-NLS-1$
  /** Заголовок окна настрйки вида */
  public static String TranslationStatisticViewSettingsDialog_Title;
  /**
   * Runs once on class load; a field with no key in the bundle gets a placeholder text in its
   * place.
   */
  static
  {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  private Messages()
  {
    // Nothing to do
  }
}
