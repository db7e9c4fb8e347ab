package com.e1c.langtool.stat.internal.ui;

/**
 * Настройки проьзователя
 */
public final class ViewerPreferences
{
  /** Идентификатор метрики - Количество моделей связанное с языками */
  public static final String INTERFACE_MODEL_PLACE_COUNT = "interface-model-place-count"; //$NON-NLS-1$
  /** Идентификатор метрики - Количество моделей связанное с физическими дайлогами */
  public static final String MODEL_PLACE_COUNT = "model-place-count"; //$NON-NLS-1$
  /** Идентификатор метрики - Количество язык для моделей */
  public static final String INTERFACE_PLACE_COUNT = "interface-place-count"; //$NON-NLS-1$
  /** Раздлитель для порядка метрик отображения */
  public static final String METRIC_ORDER_DELIMITER = ","; //$NON-NLS-1$
  /** Значение по умолчанию*/
  public static final String DEFAULT_METRIC_ORDER = String.join(METRIC_ORDER_DELIMITER, INTERFACE_PLACE_COUNT);
  /** Ключ настроек в рамках которых лежит порядок вывода метрик */
  public static final String PREF_KEY_METRIC_ORDER = "metricOrder";
}
