package net.daum.android.webtoon.gui.search;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.WebtoonBaseActivity;
import net.daum.android.webtoon.model.SearchOperationKeyword;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 검색 화면을 보여주는 Activity입니다.
 * <p>
 * 검색과 관련된 여러가지 UI를 보여주고, 검색결과를 보여줍니다.
 * <p>
 * 1. UI사용
 * - 검색을 위한 EditText 뷰를 사용합니다.
 * - 작품을 보여주기 위한 검색결과 UI를 사용합니다.
 * <p>
 * 2. 유의해야 할 사항
 * - 최초에 진입했을 때는, searchOperationKeywordPagerLayout만 보여야 합니다.
 * - 키워드를 입력하면, searchOperationKeywordPagerLayout은 보이지 않도록 합니다.
 * - 사용자가 키워드를 전부 지우면 다시 searchOperationKeywordPagerLayout을 보여줍니다.
 * - 검색을 하면, 검색결과가 나와야 합니다.
 * <p>
 * 3. 동작
 * - 키 입력에 따라서 실시간으로 자동완성 키워드를 갱신 (changeKeyword() 호출)
 * - 키워드가 전달되어 진입한 경우, 해당 키워드로 바로 검색
 */
@EActivity(R.layout.search_activity)
public class SearchActivity extends WebtoonBaseActivity implements UriGetter {
    public static final String URI_HOST = "search";
    private static final Logger logger = LoggerFactory.getLogger(SearchActivity.class);
    private static final String URI_PATTERN = "daumwebtoon://search/";
    @ViewById
    protected RelativeLayout searchLayout;
    /**
     * 검색을 위한 EditText 입니다.
     */
    @ViewById
    protected CustomEditText searchEditText;
    @ViewById
    protected RelativeLayout searchEditTextClickLayout;
    @ViewById
    protected ImageButton cancelImageButton;
    /**
     * OperationKeyword를 표시하기 위한 뷰입니다.
     */
    @ViewById
    protected RelativeLayout searchOperationKeywordPagerLayout;
    /**
     * OperationKeyword를 표시하기 위한 ViewPager 입니다.
     */
    @ViewById
    protected ViewPager searchOperationKeywordPager;
    /**
     * OperationKeyword ViewPager와 연계된 페이지 표시기입니다.
     */
    @ViewById
    protected SearchOperationKeywordPageIndicator searchOperationKeywordPageIndicator;
    /**
     * SuggestKeyword 목록을 보여주기 위한 뷰입니다.
     */
    @ViewById
    protected RelativeLayout searchSuggestKeywordListLayout;
    /**
     * SearchResult 목록을 보여주기 위한 뷰입니다.
     */
    @ViewById
    protected RelativeLayout searchListLayout;
    @ViewById
    protected TextView noResultTextView;
    /**
     * 키워드를 넣었으나 검색 결과가 없을 때 보여주기 위한 뷰입니다.
     */
    @ViewById
    protected LinearLayout searchNoResultLayout;
    /**
     * 검색 결과 목록 Fragment를 담는 레이아웃입니다.
     */
    @ViewById
    protected FrameLayout searchListFragmentLayout;
    private SearchListFragment searchListFragment;
    private SuggestKeywordListFragment suggestKeywordListFragment;

    /**
     * 검색 키워드입니다. Intent Extra로 전달받습니다.
     */
    @Extra
    protected String keyword;
    @ColorRes
    protected int night_common_background_color;
    /**
     * Gates the text watcher. It is false only while setText runs inside searchBySuggestKeyword or
     * changeSearchOperationKeyword, so inserted text neither refreshes suggestions nor clears
     * results.
     */
    private final AtomicBoolean textChangable = new AtomicBoolean(true);
    public InputMethodManager inputMethodManager;
    /**
     * Set only by the show/hide methods, cancel and back handling; search() leaves it unchanged.
     */
    private ContentStatus currentContentStatus = ContentStatus.Empty;

    @Bean
    protected ActivityTracker activityTracker;
    @Pref
    protected GlobalSettings_ settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FragmentManager에서 검색 결과 리스트 Fragment의 생성/시작/종료 등을 관리하기 위한 Fragment Transaction 생성
        if (searchListFragment == null) {
            searchListFragment =
                    SearchListFragment_.builder()
                            .build();
        }

        // replace() removes whatever fragment the container already holds, such as one restored
        // after recreation. commitAllowingStateLoss does not throw after state was saved, but the
        // transaction can then be lost.
        getSupportFragmentManager().beginTransaction().replace(R.id.searchListFragmentLayout, searchListFragment)
                .commitAllowingStateLoss();

        // FragmentManager에서 Suggest Keyword 리스트 Fragment의 생성/시작/종료 등을 관리하기 위한 Fragment Transaction 생성
        if (suggestKeywordListFragment == null) {
            suggestKeywordListFragment =
                    SuggestKeywordListFragment_.builder()
                            .build();
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.suggestKeywordListFragmentLayout, suggestKeywordListFragment)
                .commitAllowingStateLoss();

        activityTracker.addFootprint(this);

        TiaraEventTrackParamsBuilder tiaraBuilder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN",
                getUriString(), getPageUniqueId(), null);
        TiaraManager.getInstance().trackEvent(tiaraBuilder);
    }

    /**
     * 야간모드가 되었을 때 처리해 줄 로직을 구현하는 메소드입니다.
     */
    private void setNightMode() {
        searchLayout.setBackgroundColor(night_common_background_color);
        searchEditText.setTextColor(Color.parseColor("#8F8F8F"));
        noResultTextView.setTextColor(Color.parseColor("#A7A7A7"));
    }

    /**
     * 뷰가 주입된 후에 호출되는 메서드.
     * 뷰의 초기 설정 등을 담당합니다.
     */
    @AfterViews
    protected void afterViewsCalled() {
        if (settings.usingNightMode().get()) {
            setNightMode();
        }

        // SearchOperationKeyword ViewPager 초기화
        searchOperationKeywordPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        SearchOperationKeywordFragmentPagerAdapter searchOperationKeywordFragmentPagerAdapter =
                new SearchOperationKeywordFragmentPagerAdapter(this, getSupportFragmentManager(), 8);
        searchOperationKeywordPager.setAdapter(searchOperationKeywordFragmentPagerAdapter);

        // 페이지 표시기 연결
        searchOperationKeywordPageIndicator.setViewPager(searchOperationKeywordPager);
        searchOperationKeywordPager.addOnPageChangeListener(searchOperationKeywordPageIndicator);

        // Assigned here, so onPause, onStop and the keyboard helpers need the views to have been
        // injected first.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // search EditText의 Text 변경 이벤트 리스너 등록
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                logger.debug("afterTextChanged가 호출되었습니다. textChangable : {}", textChangable.get());

                /*
                 키워드가 변경되는 경우
                 1) 사용자가 전부 지운 경우 - 자동완성 키워드와 검색 결과를 지우고 OperationKeyword를 다시 보여줌
                 2) 키워드가 남아있는 경우 - 자동완성 키워드 결과 갱신
                 */
                if (textChangable.get() == true) {
                    String currentKeyword = editable.toString();

                    // Blank includes whitespace only, so "  " resets the screen just like an empty
                    // field.
                    if (StringUtils.isBlank(currentKeyword)) {
                        // 자동완성 키워드는 출력하지 않음.
                        searchSuggestKeywordListLayout.setVisibility(View.GONE);
                        // 원래 보여주던 SearchOperationKeywordPager를 다시 보여주기
                        searchOperationKeywordPagerLayout.setVisibility(View.VISIBLE);
                        // 취소 버튼 숨김
                        cancelImageButton.setVisibility(View.GONE);
                        // 검색 결과가 노출되지 않도록 숨김
                        searchListLayout.setVisibility(View.GONE);
                        searchNoResultLayout.setVisibility(View.GONE);
                        // 자동완성 결과와 검색 결과를 메모리에서 없앰
                        suggestKeywordListFragment.clearResults();
                        searchListFragment.clearResults();
                        keyword = "";
                    } else {
                        // The suggestion lookup gets the trimmed text, e.g. " abc " becomes "abc".
                        logger.debug("#onTextChanged가 호출되었습니다. currentKeyword.trim() : {}", currentKeyword.trim());

                        // SearchOperationKeyword Pager는 숨겨지도록 함
                        searchOperationKeywordPagerLayout.setVisibility(View.GONE);
                        // 취소 버튼 보여주기
                        cancelImageButton.setVisibility(View.VISIBLE);

                        // 키워드에 따른 자동완성 키워드 결과 갱신
                        suggestKeywordListFragment.changeKeyword(currentKeyword.trim());
                    }
                }
            }
        });

        // search EditText의 EditorAction을 감지해서, 검색 키(IME_ACTION_SEARCH)를 누르면 검색하도록 설정
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-blank text searches. The text is passed
                // untrimmed, unlike the suggestion path.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !StringUtils.isBlank(searchEditText.getText().toString())) {
                    search(searchEditText.getText().toString());
                    searchSuggestKeywordListLayout.setVisibility(View.GONE);
                    searchOperationKeywordPagerLayout.setVisibility(View.GONE);
                    searchListLayout.setVisibility(View.VISIBLE);
                    closeKeyboard();
                }

                // Returns true for every action, so the IME's default handling never runs, even
                // when nothing was searched.
                return true;
            }
        });

        // OperationKeyword가 가장 첫번째 화면이어야 하기 때문에, 맨 마지막에 해 줌.
        searchOperationKeywordPagerLayout.setVisibility(View.VISIBLE);
        searchOperationKeywordPagerLayout.bringToFront();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        // Searches only when keyword is non-blank; otherwise the current screen is left as it is.
        if (StringUtils.isNotBlank(keyword)) {
            searchBySuggestKeyword(keyword);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 키워드가 부여되어 있다면 검색
        if (StringUtils.isNotBlank(keyword)) {
            // search() stores every searched term in keyword, so returning to this screen repeats
            // the last search until the back key, the cancel button or clearing the text resets it.
            searchBySuggestKeyword(keyword);
        }

        // The pager comes back only with no keyword and no tracked overlay. A failure here is only
        // logged, so page tracking below still runs.
        try {
            // OperationKeyword가 가장 첫번째 화면이어야 하기 때문에, 맨 마지막에 해 줌.
            if(TextUtils.isEmpty(keyword) && currentContentStatus == ContentStatus.Empty) {
                searchOperationKeywordPagerLayout.setVisibility(View.VISIBLE);
                searchOperationKeywordPagerLayout.bringToFront();
            }
        }catch (Exception e){
            logger.error(e.getMessage());
        }

        // Tracking failures are only logged so they never interrupt resume.
        try {
            TiaraEventTrackParamsBuilder builder =
                    TiaraEventTrackParamsBuilder.createPageParamBuilder(
                            "MAIN",
                            "daumwebtoon://search_page",
                            getPageUniqueId(),
                            null);
            TiaraManager.getInstance().trackEvent(builder);
        }catch (Exception e){
            logger.error(e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard only while the input method is active.
        if (this.inputMethodManager.isActive()) {
            closeKeyboard();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.inputMethodManager.isActive()) {
            closeKeyboard();
        }
    }

    /**
     * 이 Activity에서 검색이 이루어질 때, 호출되는 모든 로직을 가지는 메서드입니다.
     *
     * @param keyword 검색 키워드
     */
    private void search(final String keyword) {
        // Overwriting the field makes onResume and onNewIntent repeat this search.
        logger.debug("search 시작합니다. keyword : {}", keyword);
        // 멤버 변수에 복사
        this.keyword = keyword;

        closeKeyboard();

        // 취소 버튼 보여주기
        cancelImageButton.setVisibility(View.VISIBLE);
        // OperationKeywordPager는 숨기기
        searchOperationKeywordPagerLayout.setVisibility(View.GONE);
        // SuggestKeywordListLayout 숨기기
        searchSuggestKeywordListLayout.setVisibility(View.GONE);
        // 검색결과 없음 화면 숨기기
        searchNoResultLayout.setVisibility(View.GONE);
        // 검색결과 리스트 보여주기
        searchListLayout.setVisibility(View.VISIBLE);

        // bringToFront를 해야 searchListLayout이 위에 나온다.
        searchListLayout.bringToFront();
        // The fragment gets the keyword untrimmed. The status is not changed here;
        // showSearchListLayout or showNoResultLayout set it.
        searchListFragment.changeKeyword(keyword);
    }

    // searchEditText를 클릭했을 때 호출되는 메서드입니다.
    // 입력된 키워드가 없으면 OperationKeyword를 보여주고 키보드를 엽니다.
    @Click
    protected void searchEditTextClicked() {
        // Does nothing when text is present, so tapping a filled field keeps the current results.
        if(StringUtils.isBlank(searchEditText.getText().toString())){
            searchOperationKeywordPagerLayout.setVisibility(View.VISIBLE);
            searchOperationKeywordPagerLayout.bringToFront();
            searchListLayout.setVisibility(View.GONE);
            searchNoResultLayout.setVisibility(View.GONE);
            openKeyboard();
        }
    }

    @Click
    protected void cancelImageButtonClicked() {
        // Clearing the text below fires the watcher with blank text, which also clears both
        // fragments' results.
        cancelImageButton.setVisibility(View.GONE);

        searchSuggestKeywordListLayout.setVisibility(View.GONE);
        searchOperationKeywordPagerLayout.setVisibility(View.VISIBLE);
        searchListLayout.setVisibility(View.GONE);
        searchNoResultLayout.setVisibility(View.GONE);

        // 키워드를 비움.
        keyword = "";
        searchEditText.setText("");
        currentContentStatus = ContentStatus.Empty;

        // OperationKeyword가 가장 첫번째 화면이어야 하기 때문에, 맨 마지막에 해 줌.
        searchOperationKeywordPagerLayout.bringToFront();

        openKeyboard();
    }

    public void showSuggestKeywordListLayout() {
        searchSuggestKeywordListLayout.setVisibility(View.VISIBLE);
        searchSuggestKeywordListLayout.bringToFront();
        currentContentStatus = ContentStatus.SuggestList;
    }

    public void hideSuggestKeywordListLayout() {
        searchSuggestKeywordListLayout.setVisibility(View.GONE);
        currentContentStatus = ContentStatus.Empty;
    }

    /**
     * The flag keeps setText from opening suggestions for the inserted text. The watcher then does
     * nothing at all, so search() alone drives the layouts.
     */
    public void searchBySuggestKeyword(String suggestKeyword) {
        // EditText Change Event를 Disable시키고,
        textChangable.set(false);
        searchEditText.setText(suggestKeyword);
        // 다시 Enable 시킵니다.
        textChangable.set(true);
        search(suggestKeyword);
    }

    public void showSearchListLayout() {
        logger.debug("showSearchListLayout가 호출되었습니다.", keyword);
        searchOperationKeywordPagerLayout.setVisibility(View.GONE);
        searchSuggestKeywordListLayout.setVisibility(View.GONE);
        searchListLayout.setVisibility(View.VISIBLE);
        searchNoResultLayout.setVisibility(View.GONE);

        currentContentStatus = ContentStatus.SearchList;
        closeKeyboard();
    }

    public void showNoResultLayout(String keyword) {
        logger.debug("showNoResultLayout가 호출되었습니다.", keyword);
        searchOperationKeywordPagerLayout.setVisibility(View.GONE);
        searchSuggestKeywordListLayout.setVisibility(View.GONE);
        searchListLayout.setVisibility(View.GONE);
        searchNoResultLayout.setVisibility(View.VISIBLE);

        currentContentStatus = ContentStatus.NoResult;
        closeKeyboard();
    }

    /**
     * 키보드를 닫습니다.
     */
    @UiThread
    public void closeKeyboard() {
        // Flag 0 sets no hide condition, so the keyboard closes even if the user opened it
        // explicitly.
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * 하드웨어 키보드가 없을 때 키보드를 엽니다.
     */
    private void openKeyboard() {
        if (!isHardwareKeyboardAvailable()) {
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as closeKeyboard
            // does.
            inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 현재 Configuration의 keyboard 타입이 KEYBOARD_NOKEYS가 아닌지 확인합니다.
     *
     * @return 하드웨어 키보드가 있으면 true
     */
    private boolean isHardwareKeyboardAvailable() {
        boolean isHardwareKeyboardAvailable = false;
        Configuration configuration = getResources().getConfiguration();

        // KEYBOARD_UNDEFINED also differs from KEYBOARD_NOKEYS, so an unknown keyboard type counts
        // as present and the soft keyboard is not forced open.
        if (configuration.keyboard != Configuration.KEYBOARD_NOKEYS) {
            isHardwareKeyboardAvailable = true;
        }
        return isHardwareKeyboardAvailable;
    }

    /**
     * The argument and its nested keyword must be non-null, since the log line dereferences them
     * first.
     */
    public void changeSearchOperationKeyword(final SearchOperationKeyword searchOperationKeyword) {
        logger.debug("changeSearchOperationKeyword 호출되었습니다. searchOperationKeyword.keyword.keyword : {}", searchOperationKeyword.keyword.keyword);
        // EditText Change Event를 Disable시키고,
        textChangable.set(false);
        searchEditText.setText(searchOperationKeyword.keyword.keyword);
        // 다시 Enable 시킵니다.
        textChangable.set(true);
        search(searchOperationKeyword.keyword.keyword);
    }

    /**
     * 서치 에딧텍스트의 pre ime 키 이벤트입니다. 이벤트를 소비하지 않습니다.
     */
    public boolean onKeyPreImeForSearchEditText(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public String getUriString() {
        return URI_PATTERN;
    }

    /**
     * Which overlay is currently shown. Only Empty lets onResume bring the pager back and lets the
     * back key finish the activity.
     */
    private enum ContentStatus {
        /**
         * 검색 결과 리스트가 보이는 경우
         */
        SearchList,
        /**
         * 검색 결과 없음이 보이는 경우
         */
        NoResult,
        /**
         * 아무것도 안보이는 경우
         */
        Empty,
        /**
         * Suggest Keyword 리스트가 보이는 경우
         */
        SuggestList;
    }

    /**
     * 백버튼을 누르면 입력된 키워드와 결과 화면을 초기화하고, 초기화할 내용이 없으면 종료합니다.
     */
    @Override
    public void onBackPressed() {
        // Every branch except Empty with a blank field only resets and keeps the activity open.
        // The status becomes Empty, so the next back with an empty field finishes. Clearing
        // keyword stops onResume from repeating the search. setText("") fires the watcher, which
        // shows the pager and clears the results. Any exception finishes the activity.
        switch (currentContentStatus) {
            case SearchList:
                try {
                    keyword = "";
                    currentContentStatus = ContentStatus.Empty;
                    if (searchEditText != null) {
                        searchEditText.setText("");
                    }
                    if (searchListLayout != null) {
                        searchListLayout.setVisibility(View.GONE);
                    }
                    if (searchNoResultLayout != null) {
                        searchNoResultLayout.setVisibility(View.GONE);
                    }
                    if (searchSuggestKeywordListLayout != null) {
                        searchSuggestKeywordListLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage());
                    finish();
                }
                break;
            case NoResult:
                try {
                    keyword = "";
                    currentContentStatus = ContentStatus.Empty;
                    if (searchEditText != null) {
                        searchEditText.setText("");
                    }
                    if (searchListLayout != null) {
                        searchListLayout.setVisibility(View.GONE);
                    }
                    if (searchNoResultLayout != null) {
                        searchNoResultLayout.setVisibility(View.GONE);
                    }
                    if (searchSuggestKeywordListLayout != null) {
                        searchSuggestKeywordListLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage());
                    finish();
                }
                break;
            case Empty:
                try {
                    // A null or blank field leaves nothing to reset, so the activity closes.
                    if (searchEditText == null || StringUtils.isBlank(searchEditText.getText().toString())) {
                        finish();
                    } else {
                        // Reached when text was typed while no overlay is tracked; clearing it
                        // leaves the status at Empty.
                        keyword = "";
                        currentContentStatus = ContentStatus.Empty;
                        if (searchEditText != null) {
                            searchEditText.setText("");
                        }
                        if (searchListLayout != null) {
                            searchListLayout.setVisibility(View.GONE);
                        }

                        if (searchNoResultLayout != null) {
                            searchNoResultLayout.setVisibility(View.GONE);
                        }

                        if (searchSuggestKeywordListLayout != null) {
                            searchSuggestKeywordListLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage());
                    finish();
                }
                break;
            case SuggestList:
                try {
                    keyword = "";
                    currentContentStatus = ContentStatus.Empty;
                    if (searchEditText != null) {
                        searchEditText.setText("");
                    }
                    if (searchListLayout != null) {
                        searchListLayout.setVisibility(View.GONE);
                    }
                    if (searchNoResultLayout != null) {
                        searchNoResultLayout.setVisibility(View.GONE);
                    }
                    if (searchSuggestKeywordListLayout != null) {
                        searchSuggestKeywordListLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage());
                    finish();
                }
                break;
        }
    }
}
