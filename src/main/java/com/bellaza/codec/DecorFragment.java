package com.bellaza.codec;

/**
 * Raw bytes taken over for decoration (drawing on top); its array may be a reused one.
 */
public class DecorFragment extends MediaData<byte[]> {
    public DecorFragment(FragmentMetaInfo meta) {
        super(meta);
    }
}
