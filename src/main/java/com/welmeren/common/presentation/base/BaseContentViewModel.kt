/*
 * Turns API sections and their tiles into card section models for content screens, and queues,
 * pauses and resumes downloads. generateCards and buildCardSections walk each section's tiles, map
 * each tile type to a CardUiModel in a when branch, then apply section-level steps before keeping
 * only sections that end with cards; two or more sections that are all grids instead collapse into
 * one combined grid section. A BehaviorSubject is the only state the class keeps: subclasses
 * subscribe to reloads(), and refresh() makes them build again. requestDownload combines a
 * download-link request with a show request, builds an ExoPlayer DownloadRequest carrying JSON
 * metadata and hands it to the downloads manager. handleDownloadAction maps integer options to
 * resume or pause through stop reasons.
 */
package com.welmeren.common.presentation.base

import android.net.Uri
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.gson.Gson
import com.welmeren.common.R
import com.welmeren.common.data.mappers.enums.AssetType
import com.welmeren.common.data.mappers.enums.LogoPosition
import com.welmeren.common.data.mappers.enums.TileType
import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.data.models.api.ApiSubscription
import com.welmeren.common.data.models.api.DownloadsResponse
import com.welmeren.common.data.models.api.ShowResponse
import com.welmeren.common.data.models.api.models.PaginatedSections
import com.welmeren.common.data.models.api.models.Section
import com.welmeren.common.data.models.api.models.Tile
import com.welmeren.common.data.models.base.LiveEventPayload
import com.welmeren.common.presentation.models.CardLabels
import com.welmeren.common.presentation.models.CardSectionUiModel
import com.welmeren.common.presentation.models.CardUiModel
import com.welmeren.common.presentation.models.CompetitionUiModel
import com.welmeren.common.presentation.models.ResumePlayUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.presentation.newexoplayer.downloads.DownloadException
import com.welmeren.common.presentation.newexoplayer.downloads.DownloadedItemMetadata
import com.welmeren.common.utils.Utils
import com.welmeren.common.data.repositories.EntitlementRepository
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Keeps only the reload trigger as its own state; every card builder below returns a newly
 * allocated list, so calling a builder again does not alter lists it returned before.
 */
abstract class BaseContentViewModel : BaseViewModel() {

    /**
     * Created with a default of true, so the first subscriber to reloads() receives one value at
     * once without any refresh call; a later subscriber receives only the most recent value, not
     * every earlier one.
     */
    private val reloadSubject = BehaviorSubject.createDefault(true)

    /** What tells whether the account may watch content, as the details screens ask it. */
    val entitlementChecker: EntitlementRepository get() = entitlementRepository

    /** Emits at first and at each refresh. */
    protected fun reloads(): Observable<Boolean> = reloadSubject

    /** Reads the content again, as after a return from the player or auth, or a watchlist change. */
    fun refresh() {
        // The value is always true and carries no meaning; only the emission matters, and it
        // reaches every current subscriber of reloads().
        reloadSubject.onNext(true)
    }

    /**
     * Builds one CardSectionUiModel per input section, in input order, dropping sections that end
     * with no cards. subscriptions feed the lock badge test, resumePlaModels and competitions
     * replace the cards of the sections with ids resume_play and competitions, showViewAllGroup
     * gates the appended view-all card, and sectionDisplayType, when given, overrides every
     * section's own display type. None of these arguments are read on the combined-grid path.
     */
    protected fun generateCards(
        subscriptions: List<ApiSubscription>,
        unfilteredSections: List<Section<Tile>>?,
        resumePlaModels: List<ResumePlayUiModel>,
        competitions: List<CompetitionUiModel>,
        showViewAllGroup: Boolean,
        sectionDisplayType: DisplayType? = null
    ): MutableList<CardSectionUiModel> {
        // A null or empty section list yields an empty mutable list rather than null, so callers
        // can add to the result.
        if (unfilteredSections.isNullOrEmpty()) {
            return mutableListOf()
        }

        // A single grid section goes through the normal per-tile path; only two or more sections
        // that are all large or small grids collapse into one combined section, where each
        // section, not each tile, becomes a card.
        if (unfilteredSections.size > 1 && allSectionsAreGrids(unfilteredSections)) {
            return buildCombinedGridSections(unfilteredSections)
        } else {
            val cardSectionUiModels = mutableListOf<CardSectionUiModel>()
            for (sections in unfilteredSections) {
                // The lookup key is the section's display type with 2:3 appended only for portrait
                // sections, so a section of type X with imageType 2:3 is looked up as X2:3, while
                // any other image type leaves the key as X.
                val displayType =
                    sectionDisplayType ?: DisplayType.getByDisplayType(
                        sections.displayType + if (sections.imageType == "2:3") sections.imageType else ""
                    )
                // showTitles defaults to true when the section leaves showTitle null, but the
                // per-card title checks below use showTitle == true, so a null showTitle hides
                // card titles while the section-level flag stays true. cards starts empty and is
                // filled only if the section ends with cards.
                val cardSectionUiModel = CardSectionUiModel(
                    id = sections.id,
                    displayType = displayType,
                    title = sections.title,
                    cards = ArrayList(),
                    showTitles = sections.showTitle ?: true,
                    showAllUrl = sections.showAll,
                    isPortrait = sections.imageType == "2:3"
                )
                val cardUiModels = mutableListOf<CardUiModel>()
                for (tile in sections.tiles) {
                    val cardBadges = mutableListOf<CardLabels>()
                    // The lock badge needs three things: the tile lists entitlements, none of the
                    // given subscriptions satisfies them, and the tile is not a series. Series
                    // cards drop all badges anyway, because their branch passes an empty label
                    // list.
                    if (hasEntitlements(
                            tile.entitlements
                        ) && !isEntitledTo(tile.entitlements, subscriptions) && tile.type != TileType.SERIES.value
                    ) {
                        cardBadges.add(CardLabels.LOCKPAD_LABEL)
                    }
                    // This test is independent of the lock test, so a tile can carry both badges;
                    // the free badge is added only while hasActiveSubscription() is false and the
                    // feature flag does not hide it.
                    if (isContentAvailable(tile.entitlements) && !sectionsRepository.hasActiveSubscription()
                        && !featureFlagDataSource.isFreeLabelHidden()) {
                        cardBadges.add(CardLabels.FREE_LABEL)
                    }

                    val logoPosition = LogoPosition.fromValue(tile.logoPosition)
                    var logo = tile.logo
                    var cardType = TileType.fromValue(tile.type)

                    // Each tile type picks which fields the card shows and what goes in data.
                    // Types without a branch here, such as ARTICLE or COMPETITION, still produce a
                    // default CardUiModel that is added to the list, which keeps the section from
                    // being dropped as empty.
                    val uiModel = when (cardType) {
                        TileType.SERIES -> {
                            // The episode count text is built only when tile.episodes is
                            // non-empty; it becomes the subtitle when titles are shown, while
                            // episodeCount separately carries the raw value when the episode count
                            // flag is on.
                            val seasonEpisodeLabel = if (!tile.episodes.isNullOrEmpty()) {
                                resourceProvider.getFormattedString(R.string.episodes_count_format, tile.episodes)
                            } else {
                                ""
                            }

                            // Unlike the other playable branches, series cards keep the raw Tile
                            // as data instead of a TileItemUiModel, and their label list is always
                            // empty.
                            CardUiModel(
                                id = tile.id,
                                tileType = cardType,
                                logoUrl = logo,
                                logoPosition = logoPosition,
                                imageUrl = tile.image,
                                displayType = displayType,
                                title = if (sections.showTitle == true) tile.title else "",
                                subtitle = if (sections.showTitle == true) seasonEpisodeLabel else "",
                                labelList = mutableListOf(),
                                isPortrait = cardSectionUiModel.isPortrait,
                                episodeCount = if (featureFlagDataSource.isEpisodeCountEnabled()) tile.episodes else "",
                                showTitle = sections.showTitle,
                                data = tile
                            )
                        }

                        TileType.VOD -> {
                            // The season and episode label needs a season, a non-empty episode and
                            // the flag; missing any of them gives a null subtitle rather than an
                            // empty string. No card id is set in this branch.
                            val seasonEpisodeLabel =
                                if (tile.season == null || tile.episode.isNullOrEmpty() || !featureFlagDataSource.isSeasonEpisodeLabelEnabled()) null else resourceProvider.getFormattedString(
                                    R.string.season_episode_format,
                                    tile.season.toString(),
                                    tile.episode
                                )
                            CardUiModel(
                                tileType = TileType.VOD,
                                logoUrl = logo,
                                logoPosition = logoPosition,
                                imageUrl = tile.image,
                                labelList = cardBadges,
                                title = if (sections.showTitle == true) tile.title else "",
                                subtitle = if (sections.showTitle == true) seasonEpisodeLabel else "",
                                displayType = displayType,
                                isPortrait = cardSectionUiModel.isPortrait,
                                showTitle = sections.showTitle,
                                data = buildTileItemUiModelFromTile(
                                    tile,
                                    null
                                )
                            )
                        }

                        TileType.LIVE -> {
                            var timeRemaining = ""
                            var timeProgress: Int? = null
                            // Both times must exist for a time range or progress; otherwise the
                            // card has an empty subtitle and no progress value.
                            if (tile.start != null && tile.end != null) {
                                timeRemaining = Utils.formatStartEndTime(
                                    DateTime(tile.start),
                                    DateTime(tile.end)
                                )
                                // Progress is the elapsed share of the slot as a truncated whole
                                // percentage: start 10:00, end 11:00, now 10:15 gives 15 / 60 *
                                // 100 = 25. A zero or negative length gives null. Unlike the
                                // PROGRAMME branch, the current time is not tested against the
                                // slot here.
                                timeProgress = if (tile.end.time - tile.start.time > 0) {
                                    ((System.currentTimeMillis() - tile.start.time).toFloat() / (tile.end.time - tile.start.time) * 100).toInt()
                                } else {
                                    null
                                }
                            }
                            // The live badge goes after any lock or free badge already in the
                            // list, so label order follows the checks above.
                            if (!featureFlagDataSource.isLiveLabelHidden()) {
                                cardBadges.add(CardLabels.LIVE_LABEL)
                            }

                            // isBlackout is true only for an explicit true, so a null blackout
                            // flag counts as false; the same rule holds in every branch below.
                            CardUiModel(
                                tileType = TileType.LIVE,
                                logoUrl = logo,
                                logoPosition = logoPosition,
                                imageUrl = tile.image,
                                labelList = cardBadges,
                                title = if (sections.showTitle == true) tile.title else "",
                                subtitle = if (sections.showTitle == true) timeRemaining else "",
                                progress = timeProgress,
                                displayType = displayType,
                                isPortrait = cardSectionUiModel.isPortrait,
                                isBlackout = tile.isBlackout == true,
                                sectionTitle = sections.title ?: "",
                                showTitle = sections.showTitle,
                                data = buildTileItemUiModelFromTile(
                                    tile,
                                    null
                                )
                            )
                        }

                        TileType.REPLAY -> {
                            // A new formatter is built for each replay tile with the device's
                            // default locale, so day and month names follow the device language;
                            // the pattern gives abbreviated weekday, day, abbreviated month, a
                            // bullet and 24-hour time.
                            val format =
                                SimpleDateFormat("EEE dd MMM \u2022 HH:mm", Locale.getDefault())
                            // A missing air time gives a null subtitle rather than an empty one.
                            val dateTime = if (tile.aired == null) null else format.format(
                                tile.aired
                            )

                            CardUiModel(
                                tileType = TileType.REPLAY,
                                logoUrl = logo,
                                logoPosition = logoPosition,
                                imageUrl = tile.image,
                                labelList = cardBadges,
                                title = if (sections.showTitle == true) tile.title else "",
                                subtitle = if (sections.showTitle == true) dateTime else "",
                                displayType = displayType,
                                isPortrait = cardSectionUiModel.isPortrait,
                                showTitle = sections.showTitle,
                                data = buildTileItemUiModelFromTile(
                                    tile,
                                    null
                                )
                            )
                        }

                        TileType.PROGRAMME -> {
                            var timeRemaining = ""
                            var timeProgress: Int? = null
                            if (tile.start != null && tile.end != null) {
                                timeRemaining = Utils.formatStartEndTime(
                                    DateTime(tile.start),
                                    DateTime(tile.end)
                                )
                                // Progress here is set only while the programme is on air: the
                                // length must be positive and now strictly between start and end.
                                // For start 20:00 and end 21:00, at 20:30 it is 50, while at 19:59
                                // or exactly 21:00 it is null.
                                timeProgress = if ((tile.end.time - tile.start.time) > 0
                                    && System.currentTimeMillis() > tile.start.time
                                    && System.currentTimeMillis() < tile.end.time
                                ) {
                                    ((System.currentTimeMillis() - tile.start.time).toFloat() / (tile.end.time - tile.start.time) * 100).toInt()
                                } else {
                                    null
                                }
                            }
                            // This is true when the show is not accessible and the user is not
                            // entitled to it.
                            val lockPadVisible = !sectionsRepository.isShowAccessible(tile.entitlements)
                                    && !isEntitledTo(tile.entitlements, subscriptions)
                            // The content block needs all four conditions: the list is not
                            // accessible, the show is not accessible, isUserSignedOut is false and
                            // isFeatureFlagEnabled() returns false. While isUserSignedOut is true
                            // the block never shows, though the lock pad computed above still can.
                            val locked = !isListAccessible(tile.entitlements)
                                    && !sectionsRepository.isShowAccessible(tile.entitlements)
                                    && !isUserSignedOut
                                    && !isFeatureFlagEnabled()
                            // Channel sections show programmes as live cards with the section logo
                            val isChannel = sections.displayType == DisplayType.CHANNEL.displayType
                            // Channel sections always show title and time range, whatever
                            // showTitle says; other sections show them only when showTitle is
                            // true.
                            val shouldUseChannelTitle =
                                isChannel
                                        || sections.showTitle ?: false

                            // In a channel section the card is typed LIVE and uses the section's
                            // logo, while data still records the tile's own type through
                            // TileType.fromValue. Passing the section id and title makes data's
                            // title the section id and lets its channel name fall back to the
                            // section title.
                            CardUiModel(
                                id = tile.id,
                                tileType = if (isChannel) TileType.LIVE else cardType,
                                logoUrl = if (isChannel) sections.logo else logo,
                                logoPosition = logoPosition,
                                imageUrl = tile.image,
                                displayType = displayType,
                                title = if (shouldUseChannelTitle) tile.title else "",
                                subtitle = if (shouldUseChannelTitle) timeRemaining else "",
                                progress = timeProgress,
                                labelList = cardBadges,
                                isPortrait = cardSectionUiModel.isPortrait,
                                sectionTitle = sections.title ?: "",
                                showLockPad = lockPadVisible,
                                showContentBlock = locked,
                                genre = tile.genre,
                                showTitle = shouldUseChannelTitle,
                                isBlackout = tile.isBlackout == true,
                                data = buildTileItemUiModelFromTile(
                                    tile = tile,
                                    cardSectionId = sections.id,
                                    cardSectionTitle = sections.title
                                )
                            )
                        }

                        TileType.LIVE_EVENT -> {
                            // Live event cards carry no badges, logo or subtitle, and their data
                            // is only the tile id wrapped in LiveEventPayload, not a
                            // TileItemUiModel.
                            CardUiModel(
                                tileType = TileType.LIVE_EVENT,
                                imageUrl = tile.image,
                                title = if (sections.showTitle == true) tile.title else "",
                                displayType = displayType,
                                showTitle = sections.showTitle,
                                data = LiveEventPayload(
                                    tile.id
                                )
                            )
                        }

                        TileType.RADIO -> {
                            CardUiModel(
                                tileType = TileType.RADIO,
                                imageUrl = tile.image,
                                labelList = cardBadges,
                                logoUrl = logo,
                                logoPosition = logoPosition,
                                title = if (sections.showTitle == true) tile.episodeTitle else "",
                                subtitle = if (sections.showTitle == true) {
                                    // The subtitle prefers the start-to-end range; without both
                                    // times it falls back to the episode title, which then repeats
                                    // the card title, or to an empty string.
                                    if (tile.start != null && tile.end != null) {
                                        Utils.formatStartEndTime(
                                            DateTime(tile.start),
                                            DateTime(tile.end)
                                        )
                                    } else {
                                        tile.episodeTitle ?: ""
                                    }
                                } else {
                                    ""
                                },
                                isBlackout = tile.isBlackout == true,
                                sectionTitle = sections.title ?: "",
                                showTitle = sections.showTitle,
                                displayType = displayType,
                                isPortrait = cardSectionUiModel.isPortrait,
                                data = buildTileItemUiModelFromTile(
                                    tile,
                                    null
                                )
                            )
                        }

                        TileType.SHOW_ALL -> {
                            // A show-all tile from the API keeps its title even when the section
                            // hides titles, unlike the other branches.
                            CardUiModel(
                                tileType = TileType.SHOW_ALL,
                                imageUrl = tile.image,
                                showAllUrl = tile.showAll,
                                title = tile.title,
                                displayType = displayType,
                                showTitle = sections.showTitle
                            )
                        }

                        else -> {
                            CardUiModel()
                        }
                    }
                    // Every tile adds exactly one card, so the tile cards keep the tiles' order.
                    cardUiModels.add(uiModel)

                }
                // For a Google ads section one ad card is appended after the tile cards. The
                // device class picks the first ad whose type is ad_tablet or ad_mobile; if none
                // matches, or the section has no ads list, the card is still added with null data.
                if (sections.displayType == DisplayType.GOOGLE_ADS.displayType) {
                    //Add Google Ad card
                    val isTablet = resourceProvider.getBoolean(R.bool.is_tablet)
                    val googleAd = if (isTablet) {
                        sections.googleAds?.find { ad -> ad.type == "ad_tablet" }
                    } else {
                        sections.googleAds?.find { ad -> ad.type == "ad_mobile" }
                    }
                    cardUiModels.add(
                        CardUiModel(
                            displayType = DisplayType.GOOGLE_ADS,
                            data = googleAd
                        )
                    )
                }

                // The overlay flag is read from resources once per section, whatever display type
                // the section has.
                val hideCarouselOverlays = resourceProvider.getBoolean(R.bool.hide_carousel_overlays)
                if (sections.displayType == DisplayType.CAROUSEL.displayType && hideCarouselOverlays) {
                    // Without overlays, carousel cards keep only their artwork, type and data
                    val cardUIModels = cardUiModels.toMutableList()
                    // The rebuilt cards drop title, subtitle, badges, logo, progress and lock pad,
                    // and take the section's resolved display type; they are built into a separate
                    // list from a copy, so the card order is kept.
                    val list = mutableListOf<CardUiModel>()
                    cardUIModels.forEach {
                        list.add(
                            CardUiModel(
                                id = it.id,
                                imageUrl = it.imageUrl,
                                displayType = displayType,
                                tileType = it.tileType,
                                isPortrait = cardSectionUiModel.isPortrait,
                                isBlackout = it.isBlackout,
                                sectionTitle = it.sectionTitle,
                                showContentBlock = it.showContentBlock,
                                data = it.data
                            )
                        )
                    }
                    // Clearing and refilling keeps the same list object, so the view-all, resume
                    // play and competition steps below see the stripped cards.
                    cardUiModels.clear()
                    cardUiModels.addAll(list)
                }

                // Add view all card
                if (sections.showAll != null && sections.showAll!!.isNotEmpty() && showViewAllGroup) {
                    // The view-all card is added after carousel stripping, so it keeps its title;
                    // it needs a non-empty showAll value and showViewAllGroup true, and its
                    // artwork follows the section's orientation.
                    val text = resourceProvider.getString(R.string.view_all)
                    cardUiModels.add(
                        CardUiModel(
                            tileType = TileType.SHOW_ALL,
                            showAllUrl = sections.showAll,
                            imageResource = if (cardSectionUiModel.isPortrait) {
                                R.drawable.show_all_portrait
                            } else {
                                R.drawable.show_all_landscape
                            },
                            title = text,
                            isPortrait = cardSectionUiModel.isPortrait
                        )
                    )
                }

                // Resume play sections discard everything built above, including a view-all card,
                // and take one card per resume item instead; with no resume items the section ends
                // empty and is dropped below.
                if (sections.id == "resume_play") {
                    cardUiModels.clear()
                    cardUiModels.addAll(resumePlayCards(resumePlaModels, sections.showTitle))
                }

                // Competition sections are rebuilt the same way, one card per competition, using
                // the section's resolved display type, including any override passed in.
                if (sections.id == "competitions") {
                    cardUiModels.clear()
                    cardUiModels.addAll(
                        competitionCards(
                            competitions,
                            cardSectionUiModel.displayType
                        )
                    )
                }

                // Only sections with at least one card are returned; the cards list was created
                // empty above, so clearing it leaves just these cards.
                if (cardUiModels.isNotEmpty()) {
                    cardSectionUiModel.cards.clear()
                    cardSectionUiModel.cards.addAll(cardUiModels)
                    cardSectionUiModels.add(cardSectionUiModel)
                }
            }
            return cardSectionUiModels
        }
    }

    /**
     * Article-only counterpart of generateCards for paginated results: the same grid merge and
     * empty-section rules, but no badges, ads, carousel stripping, view-all, resume play or
     * competition handling, and no 2:3 suffix in the display type lookup.
     */
    fun buildCardSections(paginatedSections: PaginatedSections): MutableList<CardSectionUiModel> {
        if (paginatedSections.sections.isNullOrEmpty()) {
            return mutableListOf()
        }

        if (paginatedSections.sections.size > 1 && allSectionsAreGrids(paginatedSections.sections)) {
            return buildCombinedGridSections(paginatedSections.sections)
        } else {
            val cardSectionUiModels = mutableListOf<CardSectionUiModel>()
            for (sections in paginatedSections.sections) {
                val displayType = DisplayType.getByDisplayType(sections.displayType)
                val cardSectionUiModel = CardSectionUiModel(
                    id = sections.id,
                    displayType = displayType,
                    title = sections.title,
                    cards = ArrayList(),
                    isPortrait = sections.imageType == "2:3",
                    showTitles = sections.showTitle ?: true,
                    showAllUrl = sections.showAll,
                )
                val cardUiModels = mutableListOf<CardUiModel>()
                for (tile in sections.tiles) {
                    val logoPosition = LogoPosition.fromValue(tile.logoPosition)
                    val logo = tile.logo
                    val cardType = TileType.fromValue(tile.type)

                    val uiModel = when (cardType) {
                        // Article titles are always shown, whatever showTitle says, and every
                        // article card carries the page's paginationInfo, so each card holds the
                        // same paging details as the page it came from.
                        TileType.ARTICLE -> {
                            CardUiModel(
                                id = tile.id,
                                tileType = cardType,
                                logoUrl = logo,
                                logoPosition = logoPosition,
                                imageUrl = tile.image,
                                displayType = displayType,
                                title = tile.title,
                                sectionTitle = sections.title ?: "",
                                isBlackout = tile.isBlackout == true,
                                publishedUrl = tile.publishedUrl,
                                createdBy = tile.createdBy,
                                paginationInfo = paginatedSections.paginationInfo,
                                data = buildTileItemUiModelFromTile(tile, null)
                            )
                        }

                        else -> {
                            // Any other tile type becomes a default card that still counts toward
                            // keeping the section.
                            CardUiModel()
                        }
                    }
                    cardUiModels.add(uiModel)
                }

                if (cardUiModels.isNotEmpty()) {
                    cardSectionUiModel.cards.clear()
                    cardSectionUiModel.cards.addAll(cardUiModels)
                    cardSectionUiModels.add(cardSectionUiModel)
                }
            }
            return cardSectionUiModels
        }
    }

    /**
     * True only when every section is a large or small grid; a mix of the two still counts. An
     * empty list would also give true, but both callers check for more than one section first.
     */
    private fun allSectionsAreGrids(sections: List<Section<Tile>>): Boolean {
        return sections.all { section ->
            section.displayType == DisplayType.LARGE_GRID.displayType || section.displayType == DisplayType.SMALL_GRID.displayType
        }
    }

    /**
     * The combined section takes its display type and orientation from the first section only, has
     * no id, and turns each input section into one card from the section's own id, image,
     * episodes, type and showAll; the sections' tiles are not read.
     */
    private fun buildCombinedGridSections(sections: List<Section<Tile>>): MutableList<CardSectionUiModel> {
        val displayType = DisplayType.getByDisplayType(sections[0].displayType)
        val cardSectionUiModel = CardSectionUiModel(
            displayType = displayType,
            title = "", // no title for the combined grid
            cards = ArrayList(),
            isPortrait = sections[0].imageType == "2:3"
        )
        val cardUiModels = mutableListOf<CardUiModel>()
        for (item in sections) {
            val cardId = item.id
            val image = item.image
            // With the episode count flag off the count is an empty string; with it on, a missing
            // episodes value gives null, not an empty string.
            val seasonEpisodeLabel = if (!featureFlagDataSource.isEpisodeCountEnabled()) {
                ""
            } else {
                item.episodes?.toString()
            }
            val cardType = TileType.fromValue(item.type)
            val showAll = item.showAll

            val cardUiModel = CardUiModel(
                id = cardId,
                imageUrl = image,
                displayType = displayType,
                tileType = cardType,
                episodeCount = seasonEpisodeLabel,
                showAllUrl = showAll
            )
            cardUiModels.add(cardUiModel)
        }
        cardSectionUiModel.cards.addAll(cardUiModels)
        return mutableListOf(cardSectionUiModel)
    }

    /**
     * Builds one card per resume item, in input order, each typed RESUME_PLAY with the item mapped
     * to a TileItemUiModel as data.
     */
    private fun resumePlayCards(
        resumePlay: List<ResumePlayUiModel>,
        displayTitle: Boolean?
    ): MutableList<CardUiModel> {
        val cards = mutableListOf<CardUiModel>()
        for (item in resumePlay) {
            val type = item.tileType
            val tileData = resumePlayToTileItem(item)
            // The percentage is truncated to an int: position 300 with duration 1200 gives 25, and
            // 1199 of 1200 gives 99.
            val playPercentage = ((item.playPosition * 100) / item.duration!!).toInt()
            // The remaining amount is duration minus position, 1200 - 300 = 900 in the example,
            // passed to Utils.formatDuration as an int.
            val remainingSeconds = item.duration!!.toLong() - item.playPosition.toLong()
            val remainingTime =
                Utils.formatDuration(remainingSeconds.toInt(), resourceProvider)
            val subtitleBeforeAired = resourceProvider.getFormattedString(R.string.time_left_format, remainingTime)
            val subtitleAfterAired = Utils.formatSeasonEpisode(resourceProvider, item.season, item.episode)
            // The season and episode text wins as subtitle when it is non-empty, otherwise the
            // time-left text is used; both title and subtitle appear only when displayTitle is
            // exactly true, while thirdLabel always holds the time-left text.
            val subTitle = if (displayTitle == true) {
                if (subtitleAfterAired.isEmpty()) {
                    subtitleBeforeAired
                } else {
                    subtitleAfterAired
                }
            } else {
                ""
            }
            val title = if (displayTitle == true) item.title else ""

            val card = CardUiModel(
                imageUrl = item.image,
                tileType = type,
                displayType = DisplayType.RESUME_PLAY,
                title = title,
                subtitle = subTitle,
                thirdLabel = subtitleBeforeAired,
                progress = playPercentage,
                data = tileData
            )

            cards.add(card)
        }

        return cards
    }

    /**
     * The model's title is left empty and the display title goes to mzTitle, as in
     * buildTileItemUiModelFromTile; logo is empty and blackout is always false. Episode and season
     * pass through toLong, so episode and episodeId carry the same whole number.
     */
    private fun resumePlayToTileItem(item: ResumePlayUiModel): TileItemUiModel {
        val tileData = TileItemUiModel
            .builder()
            .cardId(
                item.id.toString()
            )
            .title(
                "",
            )
            .seriesId(
                item.seriesId
            )
            .tileType(
                TileType.fromValue(item.type)
            )
            .logo(
                ""
            )
            .logoPosition(
                LogoPosition.UNKNOWN
            )
            .mzTitle(
                item.title
            )
            .isBlackout(
                false
            )
            .image(
                item.image
            )
            .assetType(
                AssetType.fromValue(item.assetType)
            )
            .episode(
                item.episode?.toLong()?.toString()
            )
            .episodeId(
                item.episode?.toLong()?.toInt()
            )
            .season(
                item.season?.toLong()?.toInt()
            )
            .build()
        // playPosition is set on the built model rather than through the builder, converted to a
        // Long.
        tileData.playPosition = item.playPosition.toLong()
        return tileData
    }

    /**
     * Maps a tile to the TileItemUiModel used as card data by most branches. The model's title is
     * the section id when one is given, otherwise the tile id; channelName falls back to
     * cardSectionTitle only when the tile's own channel name is null or empty, and with the
     * default cardSectionTitle that fallback is an empty string.
     */
    private fun buildTileItemUiModelFromTile(
        tile: Tile,
        cardSectionId: String?,
        cardSectionTitle: String? = ""
    ): TileItemUiModel {
        // Null start, end and aired times stay null while present ones are wrapped in DateTime,
        // and a null logo position maps to UNKNOWN instead of going through fromValue.
        return TileItemUiModel
            .builder()
            .cardId(
                tile.id
            )
            .title(
                cardSectionId ?: tile.id
            )
            .channelName(
                if (tile.channelName.isNullOrEmpty()) cardSectionTitle else tile.channelName
            )
            .seriesId(
                tile.seriesId
            )
            .tileType(
                TileType.fromValue(tile.type)
            )
            .logo(
                tile.logo
            )
            .logoPosition(
                if (tile.logoPosition == null) LogoPosition.UNKNOWN else LogoPosition.fromValue(tile.logoPosition)
            )
            .mzTitle(
                tile.title
            )
            .isBlackout(
                tile.isBlackout == true
            )
            .image(
                tile.image
            )
            .assetType(
                AssetType.fromValue(tile.assetType)
            )
            .episode(
                tile.episode
            )
            .season(
                tile.season
            )
            .entitlements(
                tile.entitlements
            )
            .language(
                tile.language
            )
            .synopsis(
                tile.synopsis
            )
            .ageGuidance(
                tile.guidance
            )
            .contentRating(
                tile.rating
            )
            .downloadable(
                tile.downloadable
            )
            .start(
                tile.start?.let { DateTime(it) }
            )
            .end(
                tile.end?.let { DateTime(it) }
            )
            .aired(
                tile.aired?.let { DateTime(it) }
            )
            .build()
            .apply {
                // cardSectionTitle is set on the finished model as given, null included, even when
                // channelName used the tile's own name.
                this.cardSectionTitle = cardSectionTitle
                // setImageType runs last, after every builder field and the section title are in
                // place.
                this.setImageType()
            }
    }

    /**
     * One card per competition, in input order, with name as title, logo as image and the
     * competition itself as data; the display type argument comes from the section's resolved
     * display type.
     */
    private fun competitionCards(
        competitionsUiModels: List<CompetitionUiModel>,
        displayCompetitionsTitle: DisplayType?
    ): MutableList<CardUiModel> {
        val cards = mutableListOf<CardUiModel>()
        for (competition in competitionsUiModels) {
            cards.add(
                CardUiModel(
                    title = competition.name,
                    imageUrl = competition.logo,
                    tileType = TileType.COMPETITION,
                    displayType = displayCompetitionsTitle,
                    data = competition
                )
            )
        }
        return cards
    }


    /**
     * Fetches the download link and the show details for showId, then builds and queues a
     * download. combineLatest waits until both sources have emitted, and each later emission from
     * either source builds and queues another request. Any error, including an expired link thrown
     * while building, goes to printDownloadError and ends the subscription, which is held in
     * disposables.
     */
    fun requestDownload(showId: String?, tileType: TileType?) {
        val downloadsRequest: Observable<DownloadsResponse> =
            streamRepository.getDownload(showId)

        val showsRequest: Observable<ShowResponse> =
            showRepository.getShow(
                tileType,
                showId
            )

        disposables.add(
            Observable.combineLatest(downloadsRequest, showsRequest) { downloadItemResponse, showResponse ->
                buildDownloadRequest(downloadItemResponse, showResponse)
            }.subscribe(
                { downloadRequest ->
                    startDownload(downloadRequest)
                },
                { throwable ->
                    printDownloadError(throwable)
                })
        )
    }

    private fun buildDownloadRequest(
        downloadsResponse: DownloadsResponse,
        showResponse: ShowResponse
    ): DownloadRequest {
        val downloadLink = downloadsResponse.downloadLink
        val downloadlinkValidUntil = downloadsResponse.downloadlinkValidUntil
        // An expired link throws inside the combiner, so nothing is tracked or queued and the
        // exception reaches the error handler in requestDownload.
        if (Utils.isExpired(downloadlinkValidUntil)) {
            throw DownloadException(
                "Download link expired, please try again"
            )
        }
        // Tracking happens only after the expiry check passes, once per built request.
        analyticsManager.trackDownload(showResponse.show.title)

        // The metadata pairs both responses and is stored as JSON bytes in the request's data; the
        // request is keyed by the show id, with the download link as its URI.
        val metadata = DownloadedItemMetadata(
            showResponse,
            downloadsResponse
        )

        return DownloadRequest.Builder(
            showResponse.show.id,
            Uri.parse(downloadLink)
        ).setData(Gson().toJson(metadata).toByteArray()).build()
    }

    private fun startDownload(downloadRequest: DownloadRequest) {
        ssDownloadsManager.addDownload(downloadRequest)
    }

    /**
     * Errors end here: the stack trace is printed and no state changes.
     */
    private fun printDownloadError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Clears the stop reason for id, then asks the downloads manager to resume downloads.
     */
    private fun resumeDownloadWithReason(id: String?) {
        // Stop reason 0 lets the download run again
        ssDownloadsManager.downloadManager().setStopReason(id, 0)
        ssDownloadsManager.resumeDownloads()
    }

    /**
     * The argument is passed as the download id, with stop reason 1.
     */
    private fun pauseDownloadWithReason(pauseReason: String?) {
        // Any non-zero stop reason halts the download
        ssDownloadsManager.downloadManager()
            .setStopReason(pauseReason, 1)
    }

    /**
     * Option 1 resumes and option 2 pauses the download with downloadId; any other value does
     * nothing.
     */
    fun handleDownloadAction(downloadOption: Int, downloadId: String?) {
        when (downloadOption) {
            1 -> {
                resumeDownloadWithReason(downloadId)
            }

            2 -> {
                pauseDownloadWithReason(downloadId)
            }
        }
    }
}
