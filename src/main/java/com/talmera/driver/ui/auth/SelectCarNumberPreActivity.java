/*
 * Shows a bottom-aligned popup with two wheels for choosing the start of a car plate: a region
 * abbreviation and a letter. initView binds the views, creates the CarNumberDao and starts
 * loadCarNumbers. That method reads all cities on an io thread, fills the abbreviation wheel on
 * the main thread, then calls loadLetters for the first entry, and choosing another abbreviation
 * calls loadLetters again. loadLetters reads the carNumbers field filled by that first load.
 * Confirming returns the two selected texts joined in the "data" extra with RESULT_OK, while
 * cancelling just finishes.
 */
package com.talmera.driver.ui.auth;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmera.driver.R;
import com.talmera.driver.database.CarNumberDao;
import com.talmera.driver.model.CarNumber;
import com.dralalia.xldutils.activitys.PopupActivity;
import com.dralalia.xldutils.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SelectCarNumberPreActivity extends PopupActivity {

    @BindView(R.id.wv_abbreviation)
    WheelView wv_abbreviation;

    @BindView(R.id.wv_letter)
    WheelView wv_letter;

    /**
     * loadCarNumbers replaces this list wholesale, and loadLetters matches selected names against
     * it, so it stays empty until the first load finishes.
     */
    private CarNumberDao carNumberLoader;
    private ArrayList<CarNumber> carNumbers = new ArrayList<>();
    private List<String> letters = new ArrayList<>();
    /**
     * This is the source of the letter wheel's entries, offered in this order.
     */
    private String[] alphabet = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_car_number_pre;
    }

    @Override
    protected void setPopupLayout() {
        super.setPopupLayout();
        // 设置窗口底部对齐
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void initView() {
        // Views must be bound before the listener below is set and before the load starts, because
        // both dereference wv_abbreviation.
        ButterKnife.bind(this);
        // 初始数据加载器
        carNumberLoader = new CarNumberDao(this);
        // 车牌简称选中事件处理
        wv_abbreviation.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelected(int i, String item) {
                // 加载地区车牌码
                loadLetters(item);
            }

            @Override
            public void onSelecting(int i, String s) {
            }
        });
        // 加载车牌简称
        loadCarNumbers();
    }

    /**
     * The database read runs on Schedulers.io and the wheel updates run on the main thread, and
     * the subscription starts at once.
     */
    private void loadCarNumbers() {
        // 用RxJava加载车牌城市简称
        Observable.create(new Observable.OnSubscribe<ArrayList<CarNumber>>() {
            @Override
            public void call(Subscriber<? super ArrayList<CarNumber>> subscriber) {
                // 加载车牌对象
                carNumbers = carNumberLoader.findAllCities();
                // 将车牌对象列表发送给订阅者处理
                subscriber.onNext(carNumbers);
                // onCompleted after the single onNext is needed because collect in
                // extractAbbreviations only emits when its source completes.
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<ArrayList<CarNumber>, Observable<ArrayList<String>>>() {
            @Override
            public Observable<ArrayList<String>> call(ArrayList<CarNumber> carNumbers) {
                // 从车牌对象列表提取车牌
                return extractAbbreviations(carNumbers);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<String>>() {
                    // Index 0 is selected and then its text is read back, so the letter wheel is
                    // first filled for whichever abbreviation heads the list.
                    @Override
                    public void call(ArrayList<String> abbreviations) {
                        // 将城市简称显示在车牌简称滚轮中
                        wv_abbreviation.setData(abbreviations);
                        // 默认选中第一项
                        wv_abbreviation.setDefault(0);
                        // 加载车牌编码范围
                        loadLetters(wv_abbreviation.getSelectedText());
                    }
                });
    }

    /**
     * Finds every CarNumber whose name equals the given abbreviation and emits the alphabet once
     * per match. The letter wheel is therefore set once per match, and it is left unchanged when
     * nothing matches.
     */
    private void loadLetters(String cityAbbreviation) {
        Observable.just(cityAbbreviation).flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String abbreviation) {
                return findCharactersByCity(abbreviation);
            }

            private Observable<String> findCharactersByCity(final String abbreviation) {
                // This runs on the io thread against the field, and an abbreviation with several
                // rows yields several ids.
                return Observable.from(carNumbers).filter(new Func1<CarNumber, Boolean>() {
                            @Override
                            public Boolean call(CarNumber carNumber) {
                                return carNumber.getName().equals(abbreviation);
                            }
                        })
                        .flatMap(new Func1<CarNumber, Observable<String>>() {
                            @Override
                            public Observable<String> call(CarNumber carNumber) {
                                return Observable.just(carNumber.getId());
                            }
                        });
            }
        }).flatMap(new Func1<String, Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call(String character) {
                return findLettersByCharacter(character);
            }

            private Observable<List<String>> findLettersByCharacter(String character) {
                // Each match reassigns the field to a fixed-size list view backed by alphabet.
                letters = Arrays.asList(alphabet);
                return Observable.create(new Observable.OnSubscribe<List<String>>() {
                    @Override
                    public void call(Subscriber<? super List<String>> subscriber) {
                        subscriber.onNext(letters);
                        subscriber.onCompleted();
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> charactersData) {
                        // Arrays.asList does not return a java.util.ArrayList, so the letters are
                        // copied into a new ArrayList, the same list type the abbreviation wheel
                        // receives.
                        ArrayList<String> data = new ArrayList<>();
                        data.addAll(charactersData);
                        wv_letter.setData(data);
                        wv_letter.setDefault(0);
                    }
                });
    }

    /**
     * Maps the CarNumber list to their names in the same order, keeping duplicates, and emits one
     * list once the source completes; an empty input yields an empty list.
     */
    @SuppressWarnings("unchecked")
    private Observable<ArrayList<String>> extractAbbreviations(ArrayList<CarNumber> carNumbers) {
        return Observable.from(carNumbers).collect(new Func0<ArrayList<String>>() {
            @Override
            public ArrayList<String> call() {
                return new ArrayList<>();
            }
        }, new Action2<ArrayList<String>, CarNumber>() {
            @Override
            public void call(ArrayList<String> abbreviations, CarNumber carNumber) {
                abbreviations.add(carNumber.getName());
            }
        });
    }

    /**
     * The result is the abbreviation text immediately followed by the letter text, for example the
     * abbreviation then "A", returned to the caller under the "data" key.
     */
    private Intent buildResult() {
        Intent intent = new Intent();
        intent.putExtra("data", wv_abbreviation.getSelectedText() + "" + wv_letter.getSelectedText());
        return intent;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    void onClick(View v) {
        // The binder routes both ids to this method, and any other id matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_sure:
                setResult(RESULT_OK, buildResult());
                finish();
                break;
        }
    }
}
