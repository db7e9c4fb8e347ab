package com.e1c.langtool.internal;

import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.platform.TranslationOption;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;

/**
 * Stand-in for the product's project manager: an open project translates into the language codes
 * listed, comma separated, under {@code interfaceLanguages} in its settings file
 * {@code .settings/com.e1c.langtool.platform.prefs}.
 */
public class TranslatingProjectManager
    implements ITranslatingProjectManager
{
  @Override
  public ITranslatingProject getProject(IProject project)
  {
    List<TranslateLanguage> languages = getLanguageCodes(project).stream().map(Language::new).collect(Collectors.toList());
    return new ITranslatingProject()
    {
      @Override
      public boolean isTranslating()
      {
        return !languages.isEmpty();
      }

      @Override
      public List<TranslateLanguage> getInterfaceLanguages()
      {
        return languages;
      }
    };
  }

  /**
   * @param project a workspace project
   * @return the codes of the project's interface languages
   */
  static List<String> getLanguageCodes(IProject project)
  {
    if (!project.isOpen())
    {
      return List.of();
    }
    String codes = new ProjectScope(project).getNode("com.e1c.langtool.platform").get("interfaceLanguages", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    return Arrays.stream(codes.split(",")).map(String::trim).filter(c -> !c.isEmpty()).collect(Collectors.toList()); //$NON-NLS-1$
  }

  private static final class Language
      implements TranslateLanguage
  {
    private final String code;

    Language(String code)
    {
      this.code = code;
    }

    @Override
    public UUID getUuid()
    {
      return UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName()
    {
      return Locale.forLanguageTag(code).getDisplayLanguage(Locale.ENGLISH);
    }

    @Override
    public String getPresentation()
    {
      return getName();
    }

    @Override
    public String getLanguageCode()
    {
      return code;
    }

    @Override
    public TranslationOption getOption()
    {
      return null;
    }
  }
}
