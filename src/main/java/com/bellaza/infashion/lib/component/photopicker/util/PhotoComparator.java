/*
 * Orders files by last-modified time, oldest first, scaling any timestamp with fewer than 13
 * decimal digits by 1000 before comparing.
 */
package com.bellaza.infashion.lib.component.photopicker.util;

import java.io.File;
import java.util.Comparator;

public class PhotoComparator implements Comparator<File>
{
	@Override
	public int compare(File file1, File file2)
	{
		long lvalue1 = file1.lastModified();
		long lvalue2 = file2.lastModified();
		int count1 = getCount(lvalue1);
		int count2 = getCount(lvalue2);
		if (count1 != -1 && count2 != -1)
		{
			// For example 1500000000 has 10 digits and becomes 1500000000000, on the same scale as
			// a 13-digit value.
			if (count1 < 13)
			{
				lvalue1 = lvalue1 * 1000L;
			}
			if (count2 < 13)
			{
				lvalue2 = lvalue2 * 1000L;
			}
		}
		if (lvalue1 < lvalue2)
		{
			return -1;
		}
		else if (lvalue1 > lvalue2)
		{
			return 1;
		}
		return 0;
	}

	/**
	 * Counts decimal digits by dividing by ten until zero; 0 gives 1.
	 */
	private int getCount(long n)
	{
		Long data = 0l;
		try
		{
			int size = 1;
			data = n;
			while ((data = data / 10) != 0)
			{
				size += 1;
			}
			return size;
		}
		catch (NumberFormatException e)
		{
		}
		return -1;
	}
}
