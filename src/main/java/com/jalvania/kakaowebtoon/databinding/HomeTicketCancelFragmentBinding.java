/*
 * Binds the home_ticket_cancel_fragment layout to typed references: a ConstraintLayout root plus
 * each named child the screen's code works with, including buttons, a scroll view, two nested
 * layouts and many text views. The inflate methods build the view tree from the layout and pass
 * its root to bind. bind looks up every child id in a fixed order and calls the private
 * constructor only when all of them were found. So an instance can exist only with every field
 * filled, and callers can read the fields without null checks. A missing child stops binding with
 * a NullPointerException that names the id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView;

/**
 * Implements ViewBinding so shared code can reach the root through getRoot(). The class is final
 * and its only constructor is private, so bind, called directly or through inflate, is the only
 * way to get an instance.
 */
public final class HomeTicketCancelFragmentBinding implements ViewBinding {
    /**
     * Root of the inflated tree, kept private and exposed through getRoot(). bind searches for the
     * child ids beneath it rather than on the root itself.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final AppCompatButton cancelButton;

    @NonNull
    public final ScrollView cancelScrollView;

    @NonNull
    public final AppCompatTextView cashAble;

    @NonNull
    public final AppCompatTextView cashAbleTextView;

    @NonNull
    public final AppCompatTextView cashExpired;

    @NonNull
    public final AppCompatTextView cashExpiredTextView;

    /**
     * The DrawableLeftTopTextView fields are looked up like the others. A view that has the right
     * id but a different class fails with a ClassCastException in bind, not with the missing-id
     * message.
     */
    @NonNull
    public final DrawableLeftTopTextView desc1NoticePolicy;

    @NonNull
    public final DrawableLeftTopTextView desc1NoticePrice;

    @NonNull
    public final DrawableLeftTopTextView desc2NoticePolicy;

    @NonNull
    public final DrawableLeftTopTextView desc2NoticePrice;

    @NonNull
    public final DrawableLeftTopTextView desc3NoticePolicy;

    @NonNull
    public final DrawableLeftTopTextView desc4NoticePolicy;

    @NonNull
    public final DrawableLeftTopTextView desc5NoticePolicy;

    /**
     * Typed as plain View, so any view class carrying this id satisfies the lookup.
     */
    @NonNull
    public final View gradientView;

    @NonNull
    public final AppCompatTextView noticePolicy;

    @NonNull
    public final AppCompatTextView noticePrice;

    @NonNull
    public final AppCompatTextView purchaseDate;

    @NonNull
    public final AppCompatTextView purchaseDateTextView;

    /**
     * A ConstraintLayout nested below the root and distinct from rootView. It is found by id from
     * the root like every other child, so it and the views inside it bind wherever they sit in the
     * tree.
     */
    @NonNull
    public final ConstraintLayout purchaseLayout;

    @NonNull
    public final AppCompatTextView purchaseNumber;

    @NonNull
    public final AppCompatTextView purchaseNumberTextView;

    @NonNull
    public final AppCompatTextView purchaseTextView;

    @NonNull
    public final AppCompatTextView purchaseTicket;

    @NonNull
    public final AppCompatTextView purchaseTicketTextView;

    @NonNull
    public final AppCompatTextView refundCash;

    @NonNull
    public final AppCompatTextView refundCashTextView;

    @NonNull
    public final ConstraintLayout refundLayout;

    @NonNull
    public final AppCompatTextView refundTextView;

    @NonNull
    public final AppCompatTextView refundTicket;

    @NonNull
    public final AppCompatTextView refundTicketTextView;

    @NonNull
    public final AppCompatTextView ticketCash;

    @NonNull
    public final AppCompatTextView ticketCashTextView;

    @NonNull
    public final AppCompatTextView titleTextView;

    /**
     * Only stores the references and checks nothing; it relies on bind to pass non-null views from
     * one tree. Most parameters share the type AppCompatTextView, so swapping two of them, for
     * example refundCash and refundTicket, would still compile but would wire each field to the
     * other's view. The parameter order must therefore match the call in bind exactly.
     */
    private HomeTicketCancelFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton backButton, @NonNull AppCompatButton cancelButton,
            @NonNull ScrollView cancelScrollView, @NonNull AppCompatTextView cashAble,
            @NonNull AppCompatTextView cashAbleTextView, @NonNull AppCompatTextView cashExpired,
            @NonNull AppCompatTextView cashExpiredTextView,
            @NonNull DrawableLeftTopTextView desc1NoticePolicy,
            @NonNull DrawableLeftTopTextView desc1NoticePrice,
            @NonNull DrawableLeftTopTextView desc2NoticePolicy,
            @NonNull DrawableLeftTopTextView desc2NoticePrice,
            @NonNull DrawableLeftTopTextView desc3NoticePolicy,
            @NonNull DrawableLeftTopTextView desc4NoticePolicy,
            @NonNull DrawableLeftTopTextView desc5NoticePolicy, @NonNull View gradientView,
            @NonNull AppCompatTextView noticePolicy, @NonNull AppCompatTextView noticePrice,
            @NonNull AppCompatTextView purchaseDate,
            @NonNull AppCompatTextView purchaseDateTextView,
            @NonNull ConstraintLayout purchaseLayout, @NonNull AppCompatTextView purchaseNumber,
            @NonNull AppCompatTextView purchaseNumberTextView,
            @NonNull AppCompatTextView purchaseTextView, @NonNull AppCompatTextView purchaseTicket,
            @NonNull AppCompatTextView purchaseTicketTextView,
            @NonNull AppCompatTextView refundCash, @NonNull AppCompatTextView refundCashTextView,
            @NonNull ConstraintLayout refundLayout, @NonNull AppCompatTextView refundTextView,
            @NonNull AppCompatTextView refundTicket,
            @NonNull AppCompatTextView refundTicketTextView, @NonNull AppCompatTextView ticketCash,
            @NonNull AppCompatTextView ticketCashTextView,
            @NonNull AppCompatTextView titleTextView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.cancelButton = cancelButton;
        this.cancelScrollView = cancelScrollView;
        this.cashAble = cashAble;
        this.cashAbleTextView = cashAbleTextView;
        this.cashExpired = cashExpired;
        this.cashExpiredTextView = cashExpiredTextView;
        this.desc1NoticePolicy = desc1NoticePolicy;
        this.desc1NoticePrice = desc1NoticePrice;
        this.desc2NoticePolicy = desc2NoticePolicy;
        this.desc2NoticePrice = desc2NoticePrice;
        this.desc3NoticePolicy = desc3NoticePolicy;
        this.desc4NoticePolicy = desc4NoticePolicy;
        this.desc5NoticePolicy = desc5NoticePolicy;
        this.gradientView = gradientView;
        this.noticePolicy = noticePolicy;
        this.noticePrice = noticePrice;
        this.purchaseDate = purchaseDate;
        this.purchaseDateTextView = purchaseDateTextView;
        this.purchaseLayout = purchaseLayout;
        this.purchaseNumber = purchaseNumber;
        this.purchaseNumberTextView = purchaseNumberTextView;
        this.purchaseTextView = purchaseTextView;
        this.purchaseTicket = purchaseTicket;
        this.purchaseTicketTextView = purchaseTicketTextView;
        this.refundCash = refundCash;
        this.refundCashTextView = refundCashTextView;
        this.refundLayout = refundLayout;
        this.refundTextView = refundTextView;
        this.refundTicket = refundTicket;
        this.refundTicketTextView = refundTicketTextView;
        this.ticketCash = ticketCash;
        this.ticketCashTextView = ticketCashTextView;
        this.titleTextView = titleTextView;
    }

    /**
     * Returns the view that was passed to bind, already cast to ConstraintLayout, so callers get
     * the concrete type without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching. With no parent, the root gets no LayoutParams from
     * the layout's attributes, so whatever container later adds it decides its size.
     */
    @NonNull
    public static HomeTicketCancelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeTicketCancelFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes parent only so LayoutInflater can build LayoutParams that suit it, and always
        // inflates detached. With attachToRoot set to true, inflate would return parent instead of
        // the layout's own root, and bind would then search and cast the wrong view.
        View root = inflater.inflate(R.layout.home_ticket_cancel_fragment, parent, false);
        // attachToParent set to true needs a non-null parent. With a null parent, addView is
        // called on null and throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a lookup fails, the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    /**
     * Accepts any root inflated from this layout, including one inflated elsewhere. rootView must
     * be a ConstraintLayout: otherwise the final cast throws a ClassCastException, and only after
     * every lookup has passed.
     */
    @NonNull
    public static HomeTicketCancelFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            // Each step stores the id before its lookup, so after a break id still holds the one
            // that failed. The lookups run in field order. If both cashAble and titleTextView were
            // absent, the message would name cashAble, and titleTextView would never be searched.
            id = R.id.backButton;
            // findChildViewById is generic, so its result is cast to the declared type at this
            // assignment. A view with this id but of another class throws a ClassCastException
            // here.
            AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.cancelScrollView;
            ScrollView cancelScrollView = ViewBindings.findChildViewById(rootView, id);
            if (cancelScrollView == null) {
                break missingId;
            }

            id = R.id.cashAble;
            AppCompatTextView cashAble = ViewBindings.findChildViewById(rootView, id);
            if (cashAble == null) {
                break missingId;
            }

            id = R.id.cashAbleTextView;
            AppCompatTextView cashAbleTextView = ViewBindings.findChildViewById(rootView, id);
            if (cashAbleTextView == null) {
                break missingId;
            }

            id = R.id.cashExpired;
            AppCompatTextView cashExpired = ViewBindings.findChildViewById(rootView, id);
            if (cashExpired == null) {
                break missingId;
            }

            id = R.id.cashExpiredTextView;
            AppCompatTextView cashExpiredTextView = ViewBindings.findChildViewById(rootView, id);
            if (cashExpiredTextView == null) {
                break missingId;
            }

            id = R.id.desc1NoticePolicy;
            DrawableLeftTopTextView desc1NoticePolicy = ViewBindings.findChildViewById(rootView, id);
            if (desc1NoticePolicy == null) {
                break missingId;
            }

            id = R.id.desc1NoticePrice;
            DrawableLeftTopTextView desc1NoticePrice = ViewBindings.findChildViewById(rootView, id);
            if (desc1NoticePrice == null) {
                break missingId;
            }

            id = R.id.desc2NoticePolicy;
            DrawableLeftTopTextView desc2NoticePolicy = ViewBindings.findChildViewById(rootView, id);
            if (desc2NoticePolicy == null) {
                break missingId;
            }

            id = R.id.desc2NoticePrice;
            DrawableLeftTopTextView desc2NoticePrice = ViewBindings.findChildViewById(rootView, id);
            if (desc2NoticePrice == null) {
                break missingId;
            }

            id = R.id.desc3NoticePolicy;
            DrawableLeftTopTextView desc3NoticePolicy = ViewBindings.findChildViewById(rootView, id);
            if (desc3NoticePolicy == null) {
                break missingId;
            }

            id = R.id.desc4NoticePolicy;
            DrawableLeftTopTextView desc4NoticePolicy = ViewBindings.findChildViewById(rootView, id);
            if (desc4NoticePolicy == null) {
                break missingId;
            }

            id = R.id.desc5NoticePolicy;
            DrawableLeftTopTextView desc5NoticePolicy = ViewBindings.findChildViewById(rootView, id);
            if (desc5NoticePolicy == null) {
                break missingId;
            }

            id = R.id.gradientView;
            View gradientView = ViewBindings.findChildViewById(rootView, id);
            if (gradientView == null) {
                break missingId;
            }

            id = R.id.noticePolicy;
            AppCompatTextView noticePolicy = ViewBindings.findChildViewById(rootView, id);
            if (noticePolicy == null) {
                break missingId;
            }

            id = R.id.noticePrice;
            AppCompatTextView noticePrice = ViewBindings.findChildViewById(rootView, id);
            if (noticePrice == null) {
                break missingId;
            }

            id = R.id.purchaseDate;
            AppCompatTextView purchaseDate = ViewBindings.findChildViewById(rootView, id);
            if (purchaseDate == null) {
                break missingId;
            }

            id = R.id.purchaseDateTextView;
            AppCompatTextView purchaseDateTextView = ViewBindings.findChildViewById(rootView, id);
            if (purchaseDateTextView == null) {
                break missingId;
            }

            id = R.id.purchaseLayout;
            ConstraintLayout purchaseLayout = ViewBindings.findChildViewById(rootView, id);
            if (purchaseLayout == null) {
                break missingId;
            }

            id = R.id.purchaseNumber;
            AppCompatTextView purchaseNumber = ViewBindings.findChildViewById(rootView, id);
            if (purchaseNumber == null) {
                break missingId;
            }

            id = R.id.purchaseNumberTextView;
            AppCompatTextView purchaseNumberTextView = ViewBindings.findChildViewById(rootView, id);
            if (purchaseNumberTextView == null) {
                break missingId;
            }

            id = R.id.purchaseTextView;
            AppCompatTextView purchaseTextView = ViewBindings.findChildViewById(rootView, id);
            if (purchaseTextView == null) {
                break missingId;
            }

            id = R.id.purchaseTicket;
            AppCompatTextView purchaseTicket = ViewBindings.findChildViewById(rootView, id);
            if (purchaseTicket == null) {
                break missingId;
            }

            id = R.id.purchaseTicketTextView;
            AppCompatTextView purchaseTicketTextView = ViewBindings.findChildViewById(rootView, id);
            if (purchaseTicketTextView == null) {
                break missingId;
            }

            id = R.id.refundCash;
            AppCompatTextView refundCash = ViewBindings.findChildViewById(rootView, id);
            if (refundCash == null) {
                break missingId;
            }

            id = R.id.refundCashTextView;
            AppCompatTextView refundCashTextView = ViewBindings.findChildViewById(rootView, id);
            if (refundCashTextView == null) {
                break missingId;
            }

            id = R.id.refundLayout;
            ConstraintLayout refundLayout = ViewBindings.findChildViewById(rootView, id);
            if (refundLayout == null) {
                break missingId;
            }

            id = R.id.refundTextView;
            AppCompatTextView refundTextView = ViewBindings.findChildViewById(rootView, id);
            if (refundTextView == null) {
                break missingId;
            }

            id = R.id.refundTicket;
            AppCompatTextView refundTicket = ViewBindings.findChildViewById(rootView, id);
            if (refundTicket == null) {
                break missingId;
            }

            id = R.id.refundTicketTextView;
            AppCompatTextView refundTicketTextView = ViewBindings.findChildViewById(rootView, id);
            if (refundTicketTextView == null) {
                break missingId;
            }

            id = R.id.ticketCash;
            AppCompatTextView ticketCash = ViewBindings.findChildViewById(rootView, id);
            if (ticketCash == null) {
                break missingId;
            }

            id = R.id.ticketCashTextView;
            AppCompatTextView ticketCashTextView = ViewBindings.findChildViewById(rootView, id);
            if (ticketCashTextView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view, which is what keeps the @NonNull
            // fields from ever being null. The arguments follow the constructor's parameter order
            // one for one.
            return new HomeTicketCancelFragmentBinding((ConstraintLayout) rootView, backButton, cancelButton,
                    cancelScrollView, cashAble, cashAbleTextView, cashExpired, cashExpiredTextView,
                    desc1NoticePolicy, desc1NoticePrice, desc2NoticePolicy, desc2NoticePrice, desc3NoticePolicy,
                    desc4NoticePolicy, desc5NoticePolicy, gradientView, noticePolicy, noticePrice, purchaseDate,
                    purchaseDateTextView, purchaseLayout, purchaseNumber, purchaseNumberTextView, purchaseTextView,
                    purchaseTicket, purchaseTicketTextView, refundCash, refundCashTextView, refundLayout,
                    refundTextView, refundTicket, refundTicketTextView, ticketCash, ticketCashTextView,
                    titleTextView);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message identifies the missing view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
