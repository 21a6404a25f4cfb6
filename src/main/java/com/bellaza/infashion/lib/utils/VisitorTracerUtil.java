/*
 * Maps pages recorded by PageTracer to a short source label such as discover, timeline, friend,
 * tag or world. Pages are matched either by class names resolved through Router routes or by
 * literal class names. getFrom inspects only the second-to-last tracer entry, while getFromSpecial
 * scans the whole list and keeps the label of the last entry that matches. Both return an empty
 * string when nothing matches, and both print and swallow any exception.
 */
package com.bellaza.infashion.lib.utils;

import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class VisitorTracerUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据上一个页面返回来源
     */
    public static String getFrom() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12420, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12420, new Class[0], String.class);
        }
        String from = "";
        try {
            List<String> tracer = PageTracer.instance().getTracer();
            if (tracer != null && tracer.size() > 1) {
                // Index size - 2 is the second-to-last entry, so with [A, B, C] only B is checked.
                // A list with zero or one entry yields the empty string.
                String lastPage = tracer.get(tracer.size() - 2);
                // Branches are tested in order and the first match sets the label; a page that
                // matches none leaves the empty string.
                if (Router.getFragmentClassName("square/oldSquare").equals(lastPage)) {
                    from = "discover";
                } else if (Router.getFragmentClassName("square/oldSquare").equals(lastPage)) {
                    from = "discover";
                } else if (Router.getActivityClassName("diary/other").equals(lastPage)) {
                    from = "timeline";
                } else if (Router.getFragmentClassName("diary/timeline").equals(lastPage)) {
                    from = "timeline";
                } else if ("com.bellaza.infashion.friend.fragment.FriendFeedFragment".equals(lastPage)) {
                    from = "friend";
                } else if ("com.bellaza.infashion.friend.fragment.FriendInterestFragment".equals(lastPage)) {
                    from = "friend";
                } else if ("com.bellaza.infashion.module.square.men.fragment.SquareTopicRecommendFragment".equals(lastPage)) {
                    from = "tag";
                } else if ("com.bellaza.infashion.module.topic.fragment.TopicFragment".equals(lastPage)) {
                    from = "tag";
                } else if ("com.bellaza.infashion.module.tag.fragment.TagHottestFragment".equals(lastPage)) {
                    from = "tag";
                } else if ("com.bellaza.infashion.module.brand.fragment.BrandHottestFragment".equals(lastPage)) {
                    from = "tag";
                } else if ("com.bellaza.infashion.module.tag.fragment.TagHottestFragment".equals(lastPage)) {
                    from = "tag";
                } else if (Router.getFragmentClassName("square/world").equals(lastPage)) {
                    from = "world";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return from;
    }

    /**
     * 遍历页面栈，返回最后一个匹配页面对应的来源
     */
    public static String getFromSpecial() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12421, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12421, new Class[0], String.class);
        }
        String from = "";
        try {
            List<String> tracer = PageTracer.instance().getTracer();
            if (tracer != null && tracer.size() > 0) {
                int size = tracer.size();
                // Each matching entry overwrites from and unmatched entries leave it alone, so the
                // last match wins. For [the square/world fragment, TopicFragment, an unmatched
                // page] the result is tag.
                for (int i = 0; i < size; i++) {
                    String lastPage = tracer.get(i);
                    if (Router.getFragmentClassName("square/oldSquare").equals(lastPage)) {
                        from = "discover";
                    } else if (Router.getFragmentClassName("square/oldSquare").equals(lastPage)) {
                        from = "discover";
                    } else if (Router.getActivityClassName("diary/other").equals(lastPage)) {
                        from = "timeline";
                    } else if (Router.getFragmentClassName("diary/timeline").equals(lastPage)) {
                        from = "timeline";
                    } else if (Router.getFragmentClassName("friend/attention").equals(lastPage)) {
                        from = "friend";
                    } else if (Router.getFragmentClassName("square/world").equals(lastPage)) {
                        from = "world";
                    } else if ("com.bellaza.infashion.module.square.men.fragment.SquareTopicRecommendFragment".equals(lastPage)) {
                        from = "discover";
                    } else if ("com.bellaza.infashion.module.topic.fragment.TopicFragment".equals(lastPage)) {
                        from = "tag";
                    } else if ("com.bellaza.infashion.module.tag.fragment.TagHottestFragment".equals(lastPage)) {
                        from = "tag";
                    } else if ("com.bellaza.infashion.module.brand.fragment.BrandHottestFragment".equals(lastPage)) {
                        from = "tag";
                    } else if ("com.bellaza.infashion.module.tag.fragment.TagHottestFragment".equals(lastPage)) {
                        from = "tag";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return from;
    }


}
