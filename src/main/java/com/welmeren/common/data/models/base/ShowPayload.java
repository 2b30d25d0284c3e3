/*
 * Packs what opens a show details screen, built from a tile or through the builder, and passes it
 * between screens as a Parcelable. writeToParcel writes the seven fields as one array, and the
 * CREATOR reads them back by position. The order in both places must match, so a new field goes in
 * at the same index in each.
 */
package com.welmeren.common.data.models.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.presentation.models.TileItemUiModel;

import java.util.ArrayList;
import java.util.List;

/** What a show details screen opens with: the show's id and kind, and the section it came from. */
public class ShowPayload implements Parcelable {

    private String showId;
    private TileType tileType;
    private String sectionTitle;
    private String title;
    private String channelId;
    private List<String> entitlements;
    /**
     * Starts empty rather than null, so payloads from the builder, or from a tile with no
     * play-next list, still hand callers a list.
     */
    private ArrayList<TileItemUiModel> playNextList = new ArrayList<>();

    private ShowPayload() {
    }

    /** The show a tile opens; a channel's tile is its channel. */
    public ShowPayload(TileItemUiModel tile) {
        showId = tile.getId();
        tileType = tile.getType();
        sectionTitle = tile.getCardSectionTitle();
        title = tile.getTitle();
        // Only live and radio tiles set it, to their own id; a LIVE tile with id "c7" gives showId
        // and channelId both "c7", and any other type leaves it null.
        channelId = tile.getType() == TileType.LIVE || tile.getType() == TileType.RADIO ? tile.getId() : null;
        entitlements = tile.getEntitlements();
        if (tile.getPlayNext() != null) {
            // Copies the tile's list, so later changes to that list do not reach the payload.
            playNextList = new ArrayList<>(tile.getPlayNext());
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getShowId() {
        return showId;
    }

    public TileType getTileType() {
        return tileType;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelId() {
        return channelId;
    }

    public List<String> getEntitlements() {
        return entitlements;
    }

    /** What plays after the show, in order. */
    public ArrayList<TileItemUiModel> getPlayNextList() {
        return playNextList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeArray(new Object[] {showId, tileType, sectionTitle, title, channelId, entitlements, playNextList});
    }

    @SuppressWarnings("unchecked")
    public static final Creator<ShowPayload> CREATOR = new Creator<ShowPayload>() {
        @Override
        public ShowPayload createFromParcel(Parcel in) {
            // Reading with this class's loader lets the array's app-defined elements, such as the
            // tile models, be resolved.
            Object[] v = in.readArray(ShowPayload.class.getClassLoader());
            ShowPayload payload = new ShowPayload();
            payload.showId = (String) v[0];
            payload.tileType = (TileType) v[1];
            payload.sectionTitle = (String) v[2];
            payload.title = (String) v[3];
            payload.channelId = (String) v[4];
            payload.entitlements = (List<String>) v[5];
            payload.playNextList = (ArrayList<TileItemUiModel>) v[6];
            return payload;
        }

        @Override
        public ShowPayload[] newArray(int size) {
            return new ShowPayload[size];
        }
    };

    public static final class Builder {
        /**
         * Sets only the id and type; the other fields stay null and the play-next list stays
         * empty.
         */
        private final ShowPayload payload = new ShowPayload();

        public Builder withShowId(String showId) {
            payload.showId = showId;
            return this;
        }

        public Builder withTileType(TileType tileType) {
            payload.tileType = tileType;
            return this;
        }

        public ShowPayload build() {
            return payload;
        }
    }
}
