/*
 * Loads a page's sections through SectionsViewModel against the stub server and checks both
 * outputs. The TV path reads getSections, then maps tiles to card types through
 * TVUtils.toDisplayCards by each section's display type. The phone path subscribes to
 * getSectionCards on an I/O thread, delivers on the main thread, and keeps the first emission. The
 * tests cover locks for signed-out viewers, series without badges, the closing view-all card, the
 * signed-in resume row, and the error for an unknown page.
 */
package com.welmeren.presentation.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.realstories.android.TvViewModels;
import com.realstories.stubserver.SignIn;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.DisplayType;
import com.welmeren.common.presentation.models.CardLabels;
import com.welmeren.common.presentation.models.CardSectionUiModel;
import com.welmeren.common.presentation.models.CardUiModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.utils.TVUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** A page's sections from the API, as TV rows of cards and as the phone's card sections. */
@RunWith(RobolectricTestRunner.class)
public class SectionsViewModelTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /**
     * Gets the view model from TvViewModels and starts loading the given page. Callers then read
     * its results from LiveData or a stream.
     */
    private static SectionsViewModel load(String page) {
        SectionsViewModel viewModel = TvViewModels.get(SectionsViewModel.class);
        viewModel.loadSections(page);
        return viewModel;
    }

    /** The home's first phone cards, taken as its page takes them: made off the main thread, answered on it. */
    private static List<CardSectionUiModel> homeCards() throws InterruptedException {
        // Collects each emission, but only the first list is returned.
        List<List<CardSectionUiModel>> cards = new ArrayList<>();
        load("page/home").getSectionCards("page/home", false, true)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(cards::add);
        // If nothing arrives in time, cards.get(0) throws and the test fails there.
        TvViewModels.until(() -> !cards.isEmpty());
        return cards.get(0);
    }


    @Test
    public void theHomePageComesAsRowsOfCardsByDisplayType() throws Exception {
        List<SectionUiModel> sections = TvViewModels.await(load("page/home").getSections());

        // The stub home page has four sections, and the first is the carousel.
        assertEquals(4, sections.size());
        assertEquals("Featured", sections.get(0).getTitle());
        assertEquals(DisplayType.CAROUSEL, sections.get(0).getDisplayType());
        assertEquals("The Lighthouse Keepers", sections.get(0).getTiles().get(0).getTitle());
        // a portrait section: the section's image type picks the 2:3 display
        assertEquals(DisplayType.LARGE_ROW_2x3, sections.get(3).getDisplayType());

        // The third section maps to four cards, starting with an INFO card, while the portrait
        // fourth section maps to INFO_2x3.
        List<Card> cards = TVUtils.toDisplayCards(sections.get(2).getTiles(), sections.get(2).getDisplayType());
        assertEquals(4, cards.size());
        assertEquals(Card.CardType.INFO, cards.get(0).getCardType());
        assertEquals(Card.CardType.INFO_2x3,
                TVUtils.toDisplayCards(sections.get(3).getTiles(), sections.get(3).getDisplayType()).get(0).getCardType());
    }

    @Test
    public void phoneCardsLockPremiumTilesForASignedOutViewerNeverBadgeSeriesAndEndWithViewAll() throws Exception {
        List<CardSectionUiModel> sections = homeCards();

        // The third card of the first section is a premium tile, so a signed-out viewer sees the
        // lock label.
        CardUiModel nightShift = sections.get(0).getCards().get(2);
        assertEquals("Night Shift", nightShift.getTitle());
        assertTrue(nightShift.getLabelList().contains(CardLabels.LOCKPAD_LABEL));
        CardUiModel series = sections.get(0).getCards().get(1);
        assertEquals(TileType.SERIES, series.getTileType());
        assertTrue(series.getLabelList().isEmpty());
        // The first card of the second section is free and carries no lock.
        assertFalse(sections.get(1).getCards().get(0).getLabelList().contains(CardLabels.LOCKPAD_LABEL));

        List<CardUiModel> newThisWeek = sections.get(1).getCards();
        // The view-all card comes last and links to "vod".
        CardUiModel viewAll = newThisWeek.get(newThisWeek.size() - 1);
        assertEquals(TileType.SHOW_ALL, viewAll.getTileType());
        assertEquals("vod", viewAll.getShowAllUrl());
        assertEquals("View all", viewAll.getTitle());
    }

    @Test
    public void aSignedInViewersResumeRowShowsHowFarTheyGotAndWhatIsLeft() throws Exception {
        // Signing in before loading makes the resume row appear as the second section.
        SignIn.as(server.get(), "viewer@example.org", "watch-1234");
        List<CardSectionUiModel> sections = homeCards();

        CardSectionUiModel resume = sections.get(1);
        assertEquals("resume_play", resume.getId());
        CardUiModel card = resume.getCards().get(0);
        assertEquals(DisplayType.RESUME_PLAY, card.getDisplayType());
        // 720 of 2880 seconds watched: a quarter, 36 minutes left, and the episode as the subtitle
        assertEquals(Integer.valueOf(25), card.getProgress());
        assertEquals("36 min left", card.getThirdLabel());
        assertEquals("S1 E2", card.getSubtitle());
    }

    @Test
    public void aPageTheApiDoesNotHaveIsAnError() throws Exception {
        // An unknown page path puts a value in the error LiveData instead of producing sections.
        assertNotNull(TvViewModels.await(load("page/nowhere").getErrorLiveData()));
    }
}
