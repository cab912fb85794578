/*
 * Shows a member-card picker dialog around a child list fragment, keeps the card the child reports
 * as chosen, and hands it back to the host activity when the user completes. If it is launched
 * with a JSON "params" string and a "FUNCTION" name, the JSON's default card id goes to the child
 * as already chosen. Completion then shortens the selected card's take URL through a router call
 * and returns a JSON result with a numeric code. Otherwise the chosen card itself is returned as a
 * parcelable extra.
 */
package com.youzan.retail.member;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.youzan.retail.member.bo.MemberCardBO;
import com.youzan.retail.member.bo.ShortUrlBO;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

@Nav
public class ShopCardsFragment extends AbsBackDialogFragment{

    /**
     * Built in onViewCreated from this fragment's own arguments; selections come back through its
     * observe callback.
     */
    private ShopCardsChildFragment childFragment;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Last card reported by the child, null until one is reported; read by onCompleteClick and
     * finishWithCard.
     */
    private MemberCardBO selectedCard;

    private String params;

    private String functionName;


    @Override
    protected String getTitleText() {
        return getString(R.string.member_select_cards);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches no longer close the dialog, so it ends through the
        // dismiss calls in the handlers and result callbacks.
        setCancelable(false);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("params")) {
                params = args.getString("params");
                if (!TextUtils.isEmpty(params)) {
                    // The "defaultMemberCardId" value is wrapped in a one-element list, added even
                    // when it is null, and written back into the same arguments bundle as
                    // EXTRA_CHOSEN_CARDS.
                    SelectCardParams cardParams =
                            new Gson().fromJson(params, SelectCardParams.class);
                    if (cardParams != null) {
                        ArrayList<String> chosenCards = new ArrayList<>();
                        chosenCards.add(cardParams.defaultMemberCardId);
                        args.putStringArrayList("EXTRA_CHOSEN_CARDS", chosenCards);
                    }
                }
            }
            if (args.containsKey("FUNCTION")){
                functionName = args.getString("FUNCTION");
            }

        }
        // The chosen list must already be in the arguments here, since this bundle is what the
        // child receives; with no arguments, null is passed on.
        childFragment = ShopCardsChildFragment.newInstance(args);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container, childFragment)
                .commit();
        // Tied to this fragment's lifecycle; a bundle holding EXTRA_MEMBER_CARD overwrites
        // selectedCard, and one without the key leaves it as it was.
        childFragment.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                if (bundle != null) {
                    if (bundle.containsKey("EXTRA_MEMBER_CARD")) {
                        selectedCard = bundle.getParcelable("EXTRA_MEMBER_CARD");
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCompleteClick() {
        // The JSON path needs both params and FUNCTION non-empty and always sets a result, even
        // with no card. Otherwise an intent is set only when a card is chosen, and the dialog
        // closes either way.
        if (!TextUtils.isEmpty(params) && !TextUtils.isEmpty(functionName)) {
            finishWithCard(functionName, selectedCard);
        } else {
            if (selectedCard != null) {
                Bundle data = new Bundle();
                data.putParcelable("EXTRA_MEMBER_CARD", selectedCard);
                Intent intent = new Intent();
                intent.putExtras(data);
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            dismiss();
        }
    }


    /**
     * With code 2 and null data this yields {"code":2}; with code 1 and an id and url map it
     * yields an object whose "data" holds that map. An empty map is dropped just like null.
     */
    private String buildResultJson(int code, Map<String, Object> data) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        if (data != null && !data.isEmpty()) {
            map.put("data", data);
        }
        return new Gson().toJson(map);
    }

    /**
     * The router method's return is cast to an Observable of JSON text, which is parsed into
     * ShortUrlBO; both success and error finish with code 1. Without a card nothing is called and
     * the result is code 2 with no data.
     */
    public void finishWithCard(final String functionName, final MemberCardBO card) {
        if (card != null) {
            Observable<ShortUrlBO> shortUrlObservable = ((Observable<String>) Navigator.invokeMethod("url_long_to_short", selectedCard.takeUrl))
                    .map(new Func1<String, ShortUrlBO>() {
                        @Override
                        public ShortUrlBO call(String s) {
                            return new Gson().fromJson(s, ShortUrlBO.class);
                        }
                    });

            subscriptions.add(shortUrlObservable.subscribe(new Subscriber<ShortUrlBO>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Shortening failed: still code 1, but with the card's original take URL and
                    // no name.
                    Map<String, Object> data = new HashMap<>();
                    data.put("id", String.valueOf(card.id));
                    data.put("url", card.takeUrl);
                    Bundle extra = new Bundle();
                    extra.putString("FUNCTION", functionName);
                    extra.putString("RESULT", buildResultJson(1, data));
                    Intent intent = new Intent();
                    intent.putExtras(extra);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    dismiss();
                }

                @Override
                public void onNext(ShortUrlBO shortUrlBO) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("id", String.valueOf(card.id));
                    data.put("name", card.name);
                    data.put("url", shortUrlBO.shortUrl);
                    Bundle extra = new Bundle();
                    extra.putString("FUNCTION", functionName);
                    extra.putString("RESULT", buildResultJson(1, data));
                    Intent intent = new Intent();
                    intent.putExtras(extra);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    dismiss();
                }
            }));
        } else {
            // Sent as RESULT_OK like the other branches; only the code 2 inside RESULT marks that
            // no card was chosen.
            Bundle extra = new Bundle();
            extra.putString("FUNCTION", functionName);
            extra.putString("RESULT", buildResultJson(2, null));
            Intent intent = new Intent();
            intent.putExtras(extra);
            getActivity().setResult(Activity.RESULT_OK, intent);
            dismiss();
        }
    }

    @Override
    protected void onCancelClick() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops short-url calls still in flight so their callbacks no longer reach getActivity or
        // dismiss after destruction.
        subscriptions.unsubscribe();
    }

    @Keep
    public static class SelectCardParams implements Parcelable {
        protected SelectCardParams(Parcel in) {
            defaultMemberCardId = in.readString();
        }

        public SelectCardParams() {
        }

        public static final Creator<SelectCardParams> CREATOR = new Creator<SelectCardParams>() {
            @Override
            public SelectCardParams createFromParcel(Parcel in) {
                return new SelectCardParams(in);
            }

            @Override
            public SelectCardParams[] newArray(int size) {
                return new SelectCardParams[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the one field; the Parcel constructor reads it back in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(defaultMemberCardId);
        }

        @SerializedName("defaultMemberCardId")
        public String defaultMemberCardId;
    }
}
