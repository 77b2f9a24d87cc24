/*
 * Describes a contributor's filmography: the inherited contributor data, a list of titles and a
 * links object. Each title carries its credits, its images and a reference to a catalogue asset.
 * Gson fills the object from JSON. It moves between Android components as a Parcelable through
 * writeToParcel and the Parcel constructor, which CREATOR calls. Both parcel methods must write
 * and read the same fields in the same order after the parent's data.
 */
package com.jalrotor.tve.connectivity.video.vod.filmography;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrotor.tve.connectivity.video.vod.BaseContributor;
import com.jalrotor.tve.connectivity.video.vod.Links;
import com.jalrotor.tve.models.ImageData;
import com.google.gson.annotations.SerializedName;

public class Filmography extends BaseContributor {
	/**
	 * These are non-static inner classes, so each instance is tied to an enclosing Filmography.
	 * The Parcel constructor can create them directly because it runs inside one.
	 */
	public class FTRAsset {

		private String CID;

		private String Provider;

		private String ProviderId;


		public String getCID() {
			return CID;
		}

		public void setCID(String CID) {
			this.CID = CID;
		}

		public String getProvider() {
			return Provider;
		}

		public void setProvider(String provider) {
			Provider = provider;
		}

		public String getProviderId() {
			return ProviderId;
		}

		public void setProviderId(String providerId) {
			ProviderId = providerId;
		}

	}
	public class Credits {

		private String type;

		private String characterName;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getCharacterName() {
			return characterName;
		}

		public void setCharacterName(String characterName) {
			this.characterName = characterName;
		}

	}

	public class FilmographyItem {

		/**
		 * Filled from the JSON key ftrAssetData.
		 */
		@SerializedName("ftrAssetData")
		private FTRAsset asset;

		private String type;

		private String title;

		private int releaseYear;

		private Credits[] credits;

		private ImageData[] images;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getReleaseYear() {
			return releaseYear;
		}

		public void setReleaseYear(int releaseYear) {
			this.releaseYear = releaseYear;
		}

		public Credits[] getCredits() {
			return credits;
		}

		public void setCredits(Credits[] credits) {
			this.credits = credits;
		}

		public ImageData[] getImages() {
			return images;
		}

		public void setImages(ImageData[] images) {
			this.images = images;
		}

		public FTRAsset getAsset() {
			return asset;
		}

		public void setAsset(FTRAsset asset) {
			this.asset = asset;
		}

	}

	private FilmographyItem[] filmography;

	public FilmographyItem[] getFilmography() {
		return filmography;
	}

	public void setFilmography(FilmographyItem[] filmography) {
		this.filmography = filmography;
	}

	public static final Parcelable.Creator<Filmography> CREATOR = new Parcelable.Creator<Filmography>() {

		public Filmography createFromParcel(Parcel source) {
			return new Filmography(source);
		}

		public Filmography[] newArray(int size) {
			return new Filmography[size];
		}

	};

	/**
	 * For each item, the layout is type, title and year, then a credit count with two strings per
	 * credit, then an image count with url, orientation, width and height per image, then three
	 * asset strings. For one item with two credits and no images, that gives string, string, int,
	 * int 2, four strings, int 0 and three strings, followed by the link's href and rel.
	 */
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);

		out.writeInt(filmography.length);
		for (FilmographyItem filmographyItem : filmography) {
			out.writeString(filmographyItem.type);
			out.writeString(filmographyItem.title);
			out.writeInt(filmographyItem.releaseYear);

			out.writeInt(filmographyItem.credits.length);
			for (Credits credit : filmographyItem.credits) {
				out.writeString(credit.type);
				out.writeString(credit.characterName);
			}

			out.writeInt(filmographyItem.images.length);
			for (ImageData imageData : filmographyItem.images) {
				out.writeString(imageData.getUrl());
				out.writeString(imageData.getOrientation());
				out.writeInt(imageData.getWidth());
				out.writeInt(imageData.getHeight());
			}

			// A missing asset is written as three nulls, so the reader still finds three strings
			// at this point.
			out.writeString(filmographyItem.asset != null ? filmographyItem.asset.CID : null);
			out.writeString(filmographyItem.asset != null ? filmographyItem.asset.Provider : null);
			out.writeString(filmographyItem.asset != null ? filmographyItem.asset.ProviderId : null);
		}

		out.writeString(links.getHref());
		out.writeString(links.getRel());
	}

	public Filmography(Parcel in) {
		super(in);

		// The array length comes from the count that writeToParcel writes first.
		filmography = new FilmographyItem[in.readInt()];
		for (int index = 0; index < filmography.length; index++) {
			FilmographyItem filmographyItem = new FilmographyItem();
			filmography[index] = filmographyItem;
			filmographyItem.type = in.readString();
			filmographyItem.title = in.readString();
			filmographyItem.releaseYear = in.readInt();

			filmographyItem.credits = new Credits[in.readInt()];
			for (int i = 0; i < filmographyItem.credits.length; i++) {
				filmographyItem.credits[i] = new Credits();
				filmographyItem.credits[i].type = in.readString();
				filmographyItem.credits[i].characterName = in.readString();
			}

			filmographyItem.images = new ImageData[in.readInt()];
			for (int i = 0; i < filmographyItem.images.length; i++) {
				filmographyItem.images[i] = new ImageData();
				filmographyItem.images[i].setUrl(in.readString());
				filmographyItem.images[i].setOrientation(in.readString());
				filmographyItem.images[i].setWidth(in.readInt());
				filmographyItem.images[i].setHeight(in.readInt());
			}

			// An asset object is always created here. After a round trip, an item that had no
			// asset gets an FTRAsset whose three fields are null.
			filmographyItem.asset = new FTRAsset();
			filmographyItem.asset.CID = in.readString();
			filmographyItem.asset.Provider = in.readString();
			filmographyItem.asset.ProviderId = in.readString();
		}

		links = new Links();
		links.setHref(in.readString());
		links.setRel(in.readString());
	}

	private Links links;

	public Links getLinks() {
		return links;
	}

	public void setLinks(Links links) {
		this.links = links;
	}

}
