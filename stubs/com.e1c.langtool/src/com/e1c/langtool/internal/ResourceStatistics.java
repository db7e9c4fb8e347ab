package com.e1c.langtool.internal;

import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.stat.Metric;
import com.e1c.langtool.stat.Statistics;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IPath;

/**
 * Stand-in for the product's statistics of a resource. A base file is a {@code .properties} file
 * whose name does not end in {@code _<code>} for one of the project's interface languages; its twin
 * for a language is {@code <name>_<code>.properties} beside it. A base file counts itself, a folder
 * or project the base files beneath it.
 */
public class ResourceStatistics
    implements Statistics
{
  private final List<IFile> baseFiles;

  private ResourceStatistics(List<IFile> baseFiles)
  {
    this.baseFiles = baseFiles;
  }

  @Override
  public int getMetricValue(Metric metric)
  {
    return count(metric, null);
  }

  @Override
  public int getMetricValue(Metric metric, TranslateLanguage language)
  {
    return count(metric, language.getLanguageCode());
  }

  private int count(Metric metric, String code)
  {
    int sum = 0;
    for (IFile base : baseFiles)
    {
      Properties keys = load(base);
      IFile twin = code == null ? base
          : base.getParent().getFile(IPath.fromOSString(base.getFullPath().removeFileExtension().lastSegment() + '_' + code + ".properties")); //$NON-NLS-1$
      Properties values = code == null ? keys : load(twin);
      long done = keys.stringPropertyNames().stream().filter(key -> !values.getProperty(key, "").isEmpty()).count(); //$NON-NLS-1$
      switch (metric.getID())
      {
        case "interface-place-count": //$NON-NLS-1$
          sum += code == null ? keys.size() : done;
          break;
        case "model-place-count": //$NON-NLS-1$
          sum += twin.exists() ? 1 : 0;
          break;
        case "interface-model-place-count": //$NON-NLS-1$
          sum += !keys.isEmpty() && (code == null || done == keys.size()) ? 1 : 0;
          break;
        default:
          break;
      }
    }
    return sum;
  }

  private static Properties load(IFile file)
  {
    Properties properties = new Properties();
    if (file.exists())
    {
      try (InputStream in = file.getContents(true))
      {
        properties.load(in);
      }
      catch (CoreException | IOException e)
      {
        throw new IllegalStateException(e);
      }
    }
    return properties;
  }

  /**
   * Adapts a resource to its statistics; a file that is not a base file has none.
   */
  public static class AdapterFactory
      implements IAdapterFactory
  {
    @Override
    public <T> T getAdapter(Object adaptableObject, Class<T> adapterType)
    {
      IResource resource = (IResource)adaptableObject;
      List<String> codes = TranslatingProjectManager.getLanguageCodes(resource.getProject());
      List<IFile> baseFiles = new ArrayList<>();
      try
      {
        resource.accept(member -> {
          String name = member.getFullPath().removeFileExtension().lastSegment();
          if (member instanceof IFile && "properties".equals(member.getFileExtension()) //$NON-NLS-1$
              && codes.stream().noneMatch(code -> name.endsWith('_' + code)))
          {
            baseFiles.add((IFile)member);
          }
          return true;
        });
      }
      catch (CoreException e)
      {
        return null;
      }
      if (resource instanceof IFile && baseFiles.isEmpty())
      {
        return null;
      }
      return adapterType.cast(new ResourceStatistics(baseFiles));
    }

    @Override
    public Class<?>[] getAdapterList()
    {
      return new Class<?>[] {Statistics.class};
    }
  }
}
