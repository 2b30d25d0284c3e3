package com.welmeren.common.data.models.base;

import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.presentation.models.TileItemUiModel;

import java.io.Serializable;

/** What a show details screen opens with: the show's id and kind, and the section it came from. */
public class ShowPayload implements Serializable {

    private String showId;
    private TileType tileType;
    private String sectionTitle;

    private ShowPayload() {
    }

    /** The show a tile opens. */
    public ShowPayload(TileItemUiModel tile) {
        showId = tile.getId();
        tileType = tile.getType();
        sectionTitle = tile.getCardSectionTitle();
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

    public static final class Builder {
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
