/*
 * Binds the font test dialog layout: a ConstraintLayout root holding a view, two guidelines, a
 * title and ten AppCompatTextView fields named testFont00 to testFont90. inflate builds the views
 * and passes the root to bind. bind looks up all fourteen children by id in declaration order and
 * throws with the resource name of the first missing id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class FontTestDialogFragmentBinding implements ViewBinding {
    /**
     * Private root, reached through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Plain View type, so any View subclass the layout uses under this id passes the lookup.
     */
    @NonNull
    public final View gnbView;

    /**
     * Guideline anchor that draws nothing; constrained siblings are positioned against it.
     */
    @NonNull
    public final Guideline guideLineLeft;

    @NonNull
    public final Guideline guideLineRight;

    /**
     * Field names match the ids exactly, gaps included; for example, this class has a testFont01
     * and a testFont03 but no testFont02.
     */
    @NonNull
    public final AppCompatTextView testFont00;

    @NonNull
    public final AppCompatTextView testFont01;

    @NonNull
    public final AppCompatTextView testFont03;

    @NonNull
    public final AppCompatTextView testFont04;

    @NonNull
    public final AppCompatTextView testFont05;

    @NonNull
    public final AppCompatTextView testFont10;

    @NonNull
    public final AppCompatTextView testFont12;

    @NonNull
    public final AppCompatTextView testFont13;

    @NonNull
    public final AppCompatTextView testFont14;

    @NonNull
    public final AppCompatTextView testFont90;

    @NonNull
    public final AppCompatTextView titleTextView;

    /**
     * Private; bind is the only caller, so every argument has already passed a null check.
     */
    private FontTestDialogFragmentBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull View gnbView,
        @NonNull Guideline guideLineLeft,
        @NonNull Guideline guideLineRight,
        @NonNull AppCompatTextView testFont00,
        @NonNull AppCompatTextView testFont01,
        @NonNull AppCompatTextView testFont03,
        @NonNull AppCompatTextView testFont04,
        @NonNull AppCompatTextView testFont05,
        @NonNull AppCompatTextView testFont10,
        @NonNull AppCompatTextView testFont12,
        @NonNull AppCompatTextView testFont13,
        @NonNull AppCompatTextView testFont14,
        @NonNull AppCompatTextView testFont90,
        @NonNull AppCompatTextView titleTextView
    ) {
        this.rootView = rootView;
        this.gnbView = gnbView;
        this.guideLineLeft = guideLineLeft;
        this.guideLineRight = guideLineRight;
        this.testFont00 = testFont00;
        this.testFont01 = testFont01;
        this.testFont03 = testFont03;
        this.testFont04 = testFont04;
        this.testFont05 = testFont05;
        this.testFont10 = testFont10;
        this.testFont12 = testFont12;
        this.testFont13 = testFont13;
        this.testFont14 = testFont14;
        this.testFont90 = testFont90;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root cast in bind, which is always a ConstraintLayout.
        return rootView;
    }

    @NonNull
    public static FontTestDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FontTestDialogFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // false is passed so the call returns the layout root, not parent; attaching, if asked, is
        // done just below with addView.
        View root = inflater.inflate(R.layout.font_test_dialog_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind always receives the layout root, whether or not it was attached above.
        return bind(root);
    }

    @NonNull
    public static FontTestDialogFragmentBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it holds the id that came back null.
        int id;
        // Breaking out of this block jumps straight to the throw, skipping the constructor.
        missingId: {
            id = R.id.gnbView;
            // Searches the views below rootView; rootView itself is never matched, and null comes
            // back when no child has the id.
            View gnbView = ViewBindings.findChildViewById(rootView, id);
            if (gnbView == null) {
                break missingId;
            }

            id = R.id.guideLineLeft;
            Guideline guideLineLeft = ViewBindings.findChildViewById(rootView, id);
            if (guideLineLeft == null) {
                break missingId;
            }

            id = R.id.guideLineRight;
            Guideline guideLineRight = ViewBindings.findChildViewById(rootView, id);
            if (guideLineRight == null) {
                break missingId;
            }

            id = R.id.testFont00;
            // The assignment casts to AppCompatTextView, so a view of another class under this id
            // throws ClassCastException rather than breaking out.
            AppCompatTextView testFont00 = ViewBindings.findChildViewById(rootView, id);
            if (testFont00 == null) {
                break missingId;
            }

            id = R.id.testFont01;
            AppCompatTextView testFont01 = ViewBindings.findChildViewById(rootView, id);
            if (testFont01 == null) {
                break missingId;
            }

            id = R.id.testFont03;
            AppCompatTextView testFont03 = ViewBindings.findChildViewById(rootView, id);
            if (testFont03 == null) {
                break missingId;
            }

            id = R.id.testFont04;
            AppCompatTextView testFont04 = ViewBindings.findChildViewById(rootView, id);
            if (testFont04 == null) {
                break missingId;
            }

            id = R.id.testFont05;
            AppCompatTextView testFont05 = ViewBindings.findChildViewById(rootView, id);
            if (testFont05 == null) {
                break missingId;
            }

            id = R.id.testFont10;
            AppCompatTextView testFont10 = ViewBindings.findChildViewById(rootView, id);
            if (testFont10 == null) {
                break missingId;
            }

            id = R.id.testFont12;
            AppCompatTextView testFont12 = ViewBindings.findChildViewById(rootView, id);
            if (testFont12 == null) {
                break missingId;
            }

            id = R.id.testFont13;
            AppCompatTextView testFont13 = ViewBindings.findChildViewById(rootView, id);
            if (testFont13 == null) {
                break missingId;
            }

            id = R.id.testFont14;
            AppCompatTextView testFont14 = ViewBindings.findChildViewById(rootView, id);
            if (testFont14 == null) {
                break missingId;
            }

            id = R.id.testFont90;
            AppCompatTextView testFont90 = ViewBindings.findChildViewById(rootView, id);
            if (testFont90 == null) {
                break missingId;
            }

            // Last lookup; it runs only when all thirteen before it succeeded.
            id = R.id.titleTextView;
            AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Arguments follow the constructor order. Ten neighbouring AppCompatTextView
            // parameters mean a swapped pair would compile and bind the wrong views.
            return new FontTestDialogFragmentBinding((ConstraintLayout) rootView, gnbView, guideLineLeft,
                    guideLineRight, testFont00, testFont01, testFont03, testFont04, testFont05, testFont10,
                    testFont12, testFont13, testFont14, testFont90, titleTextView);
        }
        // For example, with testFont12 absent, id equals R.id.testFont12, the lookups for
        // testFont13 onward never run, and the message ends with that id's package:id/testFont12
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException carrying the id's resource name in its
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
