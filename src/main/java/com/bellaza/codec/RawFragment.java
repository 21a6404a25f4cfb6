package com.bellaza.codec;

/**
 * Media data in a byte array.
 */
public class RawFragment extends MediaData<byte[]> {
    public RawFragment(FragmentMetaInfo meta) {
        super(meta);
    }
}
