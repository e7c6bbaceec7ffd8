/*
 * Stand-in for the metadata change committed with a Play Games snapshot (play-services-games): a new
 * description and cover image, null where unchanged.
 */
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public class SnapshotMetadataChange
{
	private final String description;
	private final Bitmap coverImage;

	private SnapshotMetadataChange(String description, Bitmap coverImage)
	{
		this.description = description;
		this.coverImage = coverImage;
	}

	public String getDescription()
	{
		return description;
	}

	public Bitmap getCoverImage()
	{
		return coverImage;
	}

	public static final class Builder
	{
		private String description;
		private Bitmap coverImage;

		public Builder setDescription(String description)
		{
			this.description = description;
			return this;
		}

		public Builder setCoverImage(Bitmap coverImage)
		{
			this.coverImage = coverImage;
			return this;
		}

		public SnapshotMetadataChange build()
		{
			return new SnapshotMetadataChange(description, coverImage);
		}
	}
}
