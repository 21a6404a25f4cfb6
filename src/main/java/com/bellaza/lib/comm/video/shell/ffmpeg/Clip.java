/*
 * Builds an ffmpeg argument list that cuts, scales, pads, rotates and re-encodes one input file
 * into one output file. Callers create it with the two paths, call the chainable setters (each
 * only stores a value in a field, most of them nullable), then call getCommand. getCommand reads
 * those fields, emits flags only for the ones that are set, and ends with a fixed block of encoder
 * flags. Most methods first ask PatchProxy whether a replacement is registered on
 * changeQuickRedirect and, if so, return its result instead of running their own body. Setters may
 * be called in any order and repeated; the last value wins, except for opt, which accumulates.
 */
package com.bellaza.lib.comm.video.shell.ffmpeg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class Clip extends FFBuilder {
    /**
     * Static hook read by every PatchProxy check in this class to decide whether a patched body
     * runs instead of the one written here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String inputPath;
    private final String outputPath;
    /**
     * Both are in seconds and are written as plain numbers after -ss and -t; null means no seek
     * and no length limit.
     */
    private Long startTime;
    private Long duration;

    /**
     * Width and height take effect only together, as a scale filter; rotation is written as stream
     * metadata, not applied to the pixels.
     */
    private Integer width;
    private Integer height;
    private Integer rotation;


    /**
     * Factors that multiply the input width and height in the pad filter; if only one is set, the
     * other side defaults to 1 so that side keeps its size.
     */
    private Float padWidth;
    private Float padHeight;

    private Integer sampleRate;
    private Integer channels;

    /**
     * Starts at 4 and no setter can make it null, so -threads is emitted on every build.
     */
    private Integer threads = 4;
    private Integer aspect;
    /**
     * The default "copy" passes the audio through without re-encoding; setting it to null through
     * aCodec drops both -c:a and its value.
     */
    private String audioCodec = "copy";

    //h264 mpeg2(H.262) divx4/divx5/xvid(MPEG4)
    private String videoCodec = "libx264";
    /**
     * Defaults to libx264; setting it to null through vCodec drops -c:v and lets ffmpeg choose.
     */
    private Long videoBitrate = null;

    private Integer crf;
    private Long audioBitrate;

    private String preset;
    /**
     * Raw extra arguments, kept in the order they were added.
     */
    private List<String> options = new ArrayList<>();
    private Integer fps;

    /**
     * Both paths go through pathCorrect, so a null path fails here rather than later in
     * getCommand.
     */
    public Clip(String inputPath, String outputPath) {
        this.inputPath = pathCorrect(inputPath);
        this.outputPath = pathCorrect(outputPath);
    }

    /**
     * Unlike the other setters it returns nothing, so it cannot sit inside a call chain.
     */
    public void rotate(int degree) {
        if (PatchProxy.isSupport(new Object[]{degree}, this, changeQuickRedirect, false, 23654, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{degree}, this, changeQuickRedirect, false, 23654, new Class[]{int.class}, Void.TYPE);
        } else {
            rotation = degree;
        }
    }

    public Clip threads(int i) {
        if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, 23655, new Class[]{int.class}, Clip.class)) {
            return (Clip) PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, 23655, new Class[]{int.class}, Clip.class);
        } else {
            threads = i;
            return this;
        }
    }

    public Clip preset(String pcode) {
        preset = pcode;
        return this;
    }

    public Clip crf(int i) {
        if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, 23656, new Class[]{int.class}, Clip.class)) {
            return (Clip) PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, 23656, new Class[]{int.class}, Clip.class);
        } else {
            crf = i;
            return this;
        }
    }

    /**
     * The value is emitted before -i, so ffmpeg treats it as a seek on the input.
     */
    public Clip start(long s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 23657, new Class[]{long.class}, Clip.class)) {
            return (Clip) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 23657, new Class[]{long.class}, Clip.class);
        } else {
            startTime = s;
            return this;
        }
    }


    //以时间为单位 （s）
    public Clip duration(long s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 23658, new Class[]{long.class}, Clip.class)) {
            return (Clip) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 23658, new Class[]{long.class}, Clip.class);
        } else {
            duration = s;
            return this;
        }
    }

    public Clip fps(int f) {
        if (PatchProxy.isSupport(new Object[]{f}, this, changeQuickRedirect, false, 23659, new Class[]{int.class}, Clip.class)) {
            return (Clip) PatchProxy.accessDispatch(new Object[]{f}, this, changeQuickRedirect, false, 23659, new Class[]{int.class}, Clip.class);
        } else {
            fps = f;
            return this;
        }
    }

    /**
     * Width and height must be set together here, because getCommand adds the scale filter only
     * when both are non-null.
     */
    public Clip size(int w, int h) {
        if (PatchProxy.isSupport(new Object[]{w, h}, this, changeQuickRedirect, false, 23660, new Class[]{int.class, int.class}, Clip.class)) {
            return (Clip) PatchProxy.accessDispatch(new Object[]{w, h}, this, changeQuickRedirect, false, 23660, new Class[]{int.class, int.class}, Clip.class);
        } else {
            width = w;
            height = h;
            return this;
        }
    }

    public Clip aspect(int a) {
        if (PatchProxy.isSupport(new Object[]{a}, this, changeQuickRedirect, false, 23661, new Class[]{int.class}, Clip.class)) {
            return (Clip) PatchProxy.accessDispatch(new Object[]{a}, this, changeQuickRedirect, false, 23661, new Class[]{int.class}, Clip.class);
        } else {
            aspect = a;
            return this;
        }
    }

    public Clip vCodec(String codec) {
        videoCodec = codec;
        return this;
    }

    public Clip aCodec(String codec) {
        audioCodec = codec;
        return this;
    }


    public Clip aBitrate(long a) {
        if (PatchProxy.isSupport(new Object[]{a}, this, changeQuickRedirect, false, 23662, new Class[]{long.class}, Clip.class)) {
            return (Clip) PatchProxy.accessDispatch(new Object[]{a}, this, changeQuickRedirect, false, 23662, new Class[]{long.class}, Clip.class);
        } else {
            audioBitrate = a;
            return this;
        }
    }

    public Clip vBitrate(long a) {
        if (PatchProxy.isSupport(new Object[]{a}, this, changeQuickRedirect, false, 23663, new Class[]{long.class}, Clip.class)) {
            return (Clip) PatchProxy.accessDispatch(new Object[]{a}, this, changeQuickRedirect, false, 23663, new Class[]{long.class}, Clip.class);
        } else {
            videoBitrate = a;
            return this;
        }
    }

    public Clip sample(int s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 23664, new Class[]{int.class}, Clip.class)) {
            return (Clip) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 23664, new Class[]{int.class}, Clip.class);
        } else {
            sampleRate = s;
            return this;
        }
    }

    public Clip channels(int c) {
        if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, false, 23665, new Class[]{int.class}, Clip.class)) {
            return (Clip) PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect, false, 23665, new Class[]{int.class}, Clip.class);
        } else {
            channels = c;
            return this;
        }
    }

    /**
     * Example: pad(1.5f, 1f) on a 640x360 frame yields pad=iw*1.5:ih*1.0:(ow-iw)/2:(oh-ih)/2,
     * which gives 960x360 with the picture centred and 160 px added on each side.
     */
    public Clip pad(float width, float height) {
        if(PatchProxy.isSupport(new Object[]{width,height}, this, changeQuickRedirect, false, 23666, new Class[]{float.class,float.class}, Clip.class)){
            return (Clip) PatchProxy.accessDispatch(new Object[]{width,height}, this, changeQuickRedirect, false, 23666, new Class[]{float.class,float.class}, Clip.class);
        } else {
            padWidth = width;
            padHeight = height;
            return this;
        }
    }

    /**
     * Each call adds one argv element, so a flag and its value take two calls, in that order.
     */
    public Clip opt(String option) {
        if (PatchProxy.isSupport(new Object[]{option}, this, changeQuickRedirect, false, 23667, new Class[]{String.class}, Clip.class)) {
            return (Clip) PatchProxy.accessDispatch(new Object[]{option}, this, changeQuickRedirect, false, 23667, new Class[]{String.class}, Clip.class);
        } else {
            options.add(option);
            return this;
        }
    }

    @Override
    public List<String> getCommand() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23668, new Class[]{}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23668, new Class[]{}, List.class);
        } else {
            // The order of the arguments matters, because ffmpeg applies options to the file that
            // follows them: anything before -i applies to the input, and the rest applies to the
            // output path at the end.
            List<String> info = new ArrayList<>();
            info.add(getBinary());

            info.add("-y");
            if (startTime != null) {
                info.add("-ss");
                info.add(startTime.toString());
            }

            info.add("-i");

            info.add(inputPath);
            // Placed after the input, -t limits the length of the output counted from the seek
            // point; start(10) with duration(5) keeps seconds 10 to 15.
            if (duration != null) {
                info.add("-t");//播放时长
                info.add(duration.toString());
            }

            // Scaling needs both dimensions, while padding needs only one factor, because the
            // missing factor falls back to 1.
            boolean needScale = width != null && height != null;
            boolean needPad = padWidth != null || padHeight != null;
            // Scale and pad share a single -vf chain with scale first, so the pad factors act on
            // the scaled size; size(1280,720) with pad(1f,1.2f) gives
            // "scale=1280x720,pad=iw*1.0:ih*1.2:(ow-iw)/2:(oh-ih)/2".
            if (needScale || needPad) {
                info.add("-vf");
                String filterText = "";
                if (needScale) {
                    filterText = "scale=" + width + "x" + height;
                }
                if (needPad) {
                    String paddingWidthString = padWidth == null ? "1" : padWidth.toString();
                    String paddingHeightString = padHeight == null ? "1" : padHeight.toString();
                    String paddingFromCenter = "pad=iw*" + paddingWidthString + ":ih*" + paddingHeightString + ":(ow-iw)/2:(oh-ih)/2";
                    // A comma is added only when a scale filter came first, so a pad-only chain
                    // does not start with a separator.
                    filterText += (filterText.isEmpty() ? "" : ",") + paddingFromCenter;
                }
                info.add(filterText);
            }
            if (rotation != null) {
                info.add("-metadata:s:v");
                info.add("rotate=" + rotation.toString());
            }

            if (sampleRate != null) {
                info.add("-ar");
                info.add(sampleRate.toString());
            }
            if (channels != null) {
                info.add("-ac");
                info.add(channels.toString());
            }

            if (videoCodec != null) {
                info.add("-c:v");
                info.add(videoCodec);
            }
            // The flag and its value are added by two checks on the same condition, so they are
            // always added as a pair.
            if (audioCodec != null) {
                info.add("-c:a");
            }

            if (audioCodec != null)
                info.add(audioCodec);

            if (videoBitrate != null) {
                info.add("-b:v");
                info.add(videoBitrate.toString());
            }
            if (crf != null) {
                info.add("-crf");
                info.add(crf.toString());
            }
            if (audioBitrate != null) {
                info.add("-b:a");
                info.add(audioBitrate.toString());
            }
            if (fps != null) {
                info.add("-r");
                info.add(fps.toString());
            }
            if (threads != null) {
                info.add("-threads");
                info.add(threads.toString());
            }
            if (preset != null) {
                info.add("-preset");
                info.add(preset);
            }
            // Extra options sit after the flags built from the setters and before the fixed block,
            // so a value given here comes before the same flag written below.
            info.addAll(options);

            // This fixed block is emitted on every build, whatever the setters hold; -pix_fmt
            // yuv420p and -g 2 (a keyframe every 2 frames) also apply when the caller sets nothing
            // else.
            info.add("-bf");
            info.add("-0");

            info.add("-refs");
            info.add("-1");

            info.add("-pix_fmt");
            info.add("yuv420p");

            info.add("-level");
            info.add("3.0");

            info.add("-g");
            info.add("2");

            info.add("-strict");
            info.add("-2");

            // Emitted only when a start time was set, as an output option placed just before the
            // output path.
            if (startTime != null) {
                info.add("-ss");
                info.add("0");
            }

            // The output path has to be the last argument, so that every option before it applies
            // to this output.
            info.add(outputPath);
            return info;
        }
    }

}
