/*
 * A media data fragment whose payload is an array of 16-bit samples.
 */
package com.bellaza.codec.recode;

import com.bellaza.codec.FragmentMetaInfo;
import com.bellaza.codec.MediaData;

@Deprecated
public class RawShortFragment extends MediaData<short[]> {
    public RawShortFragment(FragmentMetaInfo meta) {
        super(meta);
    }

    @Override
    public void reset() {

    }
}
