/*
 * Copies a guide tile into a new tile typed as REPLAY. Id, title, description, image, start and
 * end times, duration and entitlements carry over. Subtitle and logo become empty strings, and the
 * asset type and logo position become UNKNOWN.
 */
package com.welmeren.presentation.tvguide;

import com.welmeren.common.data.mappers.enums.AssetType;
import com.welmeren.common.data.mappers.enums.LogoPosition;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.presentation.models.TileItemUiModel;

public class TvGuideMapper {

    public static TileItemUiModel toReplayItem(TileItemUiModel tileItemUiModel) {
        // The source tile's id fills both cardId and externalId, and its description becomes the
        // synopsis.
        return TileItemUiModel.builder()
                .cardId(tileItemUiModel.getId())
                .title(tileItemUiModel.getTitle())
                .synopsis(tileItemUiModel.getDescription())
                .image(tileItemUiModel.getImageUrl())
                .tileType(TileType.REPLAY)
                .assetType(AssetType.UNKNOWN)
                .start(tileItemUiModel.getStartTime())
                .end(tileItemUiModel.getEndTime())
                .subtitle("")
                .logo("")
                .logoPosition(LogoPosition.UNKNOWN)
                .duration(tileItemUiModel.getDuration())
                .externalId(tileItemUiModel.getId())
                .entitlements(tileItemUiModel.getEntitlements()).build();
    }

}
