/*
 * Reads theme and node-layout JSON files from the installed template folder, using paths from
 * ResHelper, and maps them to bean objects with fastjson. Each bean's measurements are rescaled by
 * calling convert with the file's standard value. Themes come from theme/<name>/theme.json and
 * layouts from node.json in each node folder, with mask and background names rewritten as full
 * paths under that folder. The enum overloads pass the enum's name to the string versions.
 * parseTheme turns every failure into null, while the layout parsers let I/O and parse errors
 * reach the caller.
 */
package com.bellaza.infashion.template;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.template.bean.BeanIcon;
import com.bellaza.infashion.template.bean.BeanPicture;
import com.bellaza.infashion.template.bean.BeanStoryLayout;
import com.bellaza.infashion.template.bean.BeanStoryTheme;
import com.bellaza.infashion.template.bean.BeanText;
import com.bellaza.infashion.template.bean.StoryLayoutEnum;
import com.bellaza.infashion.template.bean.StoryThemeEnum;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 布局json转java bean
 */
public class StoryParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 解析主题
     */
    public static BeanStoryTheme parseTheme(StoryThemeEnum enumTheme) {
        if (PatchProxy.isSupport(new Object[]{enumTheme}, null, changeQuickRedirect, true, 20889, new Class[]{StoryThemeEnum.class}, BeanStoryTheme.class)) {
            return (BeanStoryTheme) PatchProxy.accessDispatch(new Object[]{enumTheme}, null, changeQuickRedirect, true, 20889, new Class[]{StoryThemeEnum.class}, BeanStoryTheme.class);
        } else {
            // enumTheme must not be null; its name is used as the theme folder name.
            return parseTheme(enumTheme.getName());
        }
    }

    /**
     * 解析主题，失败时返回null
     */
    public static BeanStoryTheme parseTheme(String themeName) {
        if (PatchProxy.isSupport(new Object[]{themeName}, null, changeQuickRedirect, true, 20890, new Class[]{String.class}, BeanStoryTheme.class)) {
            return (BeanStoryTheme) PatchProxy.accessDispatch(new Object[]{themeName}, null, changeQuickRedirect, true, 20890, new Class[]{String.class}, BeanStoryTheme.class);
        } else {
            try {
                // A missing theme.json returns null before any read, so nothing is printed for a
                // theme that is not installed.
                File file = new File(ResHelper.getThemePath(themeName));
                if (!file.exists()) {
                    return null;
                }
                String jsonTheme = readFileString(file.getAbsolutePath());
                BeanStoryTheme beanTheme = JSON.parseObject(jsonTheme, BeanStoryTheme.class);
                // This method converts only the header's layout, picture and texts and the
                // footer's layout, all with the same standard.
                float standard = beanTheme.standard;
                beanTheme.header.layout.convert(standard);
                beanTheme.header.picture.convert(standard);
                // A null header, footer or texts list throws NullPointerException, which the
                // generic catch below turns into a null result.
                for (BeanText text : beanTheme.header.texts) {
                    text.convert(standard);
                }
                beanTheme.footer.layout.convert(standard);
                return beanTheme;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 解析全部节点布局
     */
    public static SparseArray<BeanStoryLayout> parseLayouts(StoryLayoutEnum enumLayout) throws IOException {
        if (PatchProxy.isSupport(new Object[]{enumLayout}, null, changeQuickRedirect, true, 20891, new Class[]{StoryLayoutEnum.class}, SparseArray.class)) {
            return (SparseArray) PatchProxy.accessDispatch(new Object[]{enumLayout}, null, changeQuickRedirect, true, 20891, new Class[]{StoryLayoutEnum.class}, SparseArray.class);
        } else {
            return parseLayouts(enumLayout.getName());
        }
    }

    /**
     * 解析指定节点的布局
     */
    public static BeanStoryLayout parseLayout(StoryLayoutEnum enumLayout, int nodeIndex) throws IOException {
        if (PatchProxy.isSupport(new Object[]{enumLayout, new Integer(nodeIndex)}, null, changeQuickRedirect, true, 20892, new Class[]{StoryLayoutEnum.class, Integer.TYPE}, BeanStoryLayout.class)) {
            return (BeanStoryLayout) PatchProxy.accessDispatch(new Object[]{enumLayout, new Integer(nodeIndex)}, null, changeQuickRedirect, true, 20892, new Class[]{StoryLayoutEnum.class, Integer.TYPE}, BeanStoryLayout.class);
        } else {
            return parseLayout(enumLayout.getName(), nodeIndex);
        }
    }

    /**
     * 解析全部节点布局，任一节点缺失或解析失败时返回null
     */
    public static SparseArray<BeanStoryLayout> parseLayouts(String layoutName) throws IOException {
        if (PatchProxy.isSupport(new Object[]{layoutName}, null, changeQuickRedirect, true, 20893, new Class[]{String.class}, SparseArray.class)) {
            return (SparseArray) PatchProxy.accessDispatch(new Object[]{layoutName}, null, changeQuickRedirect, true, 20893, new Class[]{String.class}, SparseArray.class);
        } else {
            // Keys are the 1-based node indexes 1 to 6, matching getLayoutPath, so key 0 has no
            // entry.
            SparseArray<BeanStoryLayout> array = new SparseArray<BeanStoryLayout>();
            for (int i = 0; i < ResHelper.NODE_DIR_NAMES.length; i++) {
                int nodeIndex = i + 1;
                // getLayoutPath cannot return null here because nodeIndex stays within 1 to the
                // array length.
                File file = new File(ResHelper.getLayoutPath(layoutName, nodeIndex));
                // Only the node folder is checked here; a folder without node.json makes
                // parseLayout throw FileNotFoundException, an IOException, out of this method.
                if (!file.exists()) {
                    return null;
                }
                BeanStoryLayout beanDraft = parseLayout(file.getPath());
                if (beanDraft == null) {
                    return null;
                }
                array.put(nodeIndex, beanDraft);
            }
            return array;
        }
    }

    /**
     * 解析指定节点的布局
     */
    public static BeanStoryLayout parseLayout(String layoutName, int nodeIndex) throws IOException {
        if (PatchProxy.isSupport(new Object[]{layoutName, new Integer(nodeIndex)}, null, changeQuickRedirect, true, 20894, new Class[]{String.class, Integer.TYPE}, BeanStoryLayout.class)) {
            return (BeanStoryLayout) PatchProxy.accessDispatch(new Object[]{layoutName, new Integer(nodeIndex)}, null, changeQuickRedirect, true, 20894, new Class[]{String.class, Integer.TYPE}, BeanStoryLayout.class);
        } else {
            // An out-of-range nodeIndex makes getLayoutPath return null, so the path read becomes
            // "null" followed by the separator and node.json.
            return parseLayout(ResHelper.getLayoutPath(layoutName, nodeIndex));
        }
    }

    /**
     * 解析布局
     */
    public static BeanStoryLayout parseLayout(String layoutFileDirPath) throws IOException {
        if (PatchProxy.isSupport(new Object[]{layoutFileDirPath}, null, changeQuickRedirect, true, 20895, new Class[]{String.class}, BeanStoryLayout.class)) {
            return (BeanStoryLayout) PatchProxy.accessDispatch(new Object[]{layoutFileDirPath}, null, changeQuickRedirect, true, 20895, new Class[]{String.class}, BeanStoryLayout.class);
        } else {
            // layoutFileDirPath is the node folder; fastjson maps node.json inside it to the bean.
            String jsonLayout = readFileString(layoutFileDirPath + File.separator + "node.json");
            BeanStoryLayout beanStoryLayout = JSON.parseObject(jsonLayout, BeanStoryLayout.class);
            float standard = beanStoryLayout.standard;
            // Missing pictures, icons or texts arrays throw NullPointerException to the caller,
            // since this method catches nothing.
            for (BeanPicture picture : beanStoryLayout.pictures) {
                picture.convert(standard);
                // Mask names are relative to the node folder; empty or null masks are left
                // unchanged. Example: mask "m.png" in <root>/node/x/node2 becomes
                // <root>/node/x/node2/m.png.
                if (!TextUtils.isEmpty(picture.mask)) {
                    picture.mask = layoutFileDirPath + File.separator + picture.mask;
                }
            }
            for (BeanIcon icon : beanStoryLayout.icons) {
                icon.convert(standard);
            }
            for (BeanText text : beanStoryLayout.texts) {
                text.convert(standard);
            }
            // Unlike mask, bg is prefixed without an empty check, so a null bg becomes the folder
            // path followed by "null".
            beanStoryLayout.layout.bg = layoutFileDirPath + File.separator + beanStoryLayout.layout.bg;
            beanStoryLayout.layout.convert(standard);
            return beanStoryLayout;
        }
    }

    /**
     * 读取文件
     */
    public static String readFileString(String path) throws IOException {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 20896, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 20896, new Class[]{String.class}, String.class);
        } else {
            // FileReader decodes with the platform default charset; a missing file throws
            // FileNotFoundException here.
            BufferedReader reader = new BufferedReader(new FileReader(path));
            String line;
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                // readLine strips line endings, so each line is re-terminated with "\n". Example:
                // "a\r\nb" comes back as "a\nb\n", and an empty file gives "".
                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line);
                    stringBuffer.append("\n");
                }
            } finally {
                // Closing in finally releases the file even when a read fails; the exception still
                // propagates.
                reader.close();
            }
            return stringBuffer.toString();
        }
    }
}
