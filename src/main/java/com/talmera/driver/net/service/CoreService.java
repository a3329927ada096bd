package com.talmera.driver.net.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.talmera.driver.event.EventBus;
import com.talmera.driver.net.ApiPaths;
import com.talmera.driver.net.pipeline.TcpPipelineConfigurator;
import com.dralalia.xldutils.network.NetworkChangeListener;
import com.dralalia.xldutils.network.NetworkReceiver;
import com.dralalia.xldutils.network.NetworkUtils;
import com.dralalia.xldutils.utils.LogUtils;

import io.netty.buffer.ByteBuf;
import io.reactivex.netty.RxNetty;
import io.reactivex.netty.channel.ObservableConnection;

import java.nio.charset.Charset;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Keeps one TCP connection. Strings posted under ACTION are sent newline-terminated in GBK. Each
 * received chunk is decoded as GBK and posted under ACTION_RECEIVE.
 */
public class CoreService extends Service {

    public static final String ACTION = "com.talmera.driver.driver.action";
    public static final String ACTION_RECEIVE = "com.talmera.driver.driver.action.receive";

    public static final String ACTION_CHECK_CONNECT_STATE = "com.talmera.driver.driver.check.connect.state";

    ObservableConnection<ByteBuf, ByteBuf> channel;

    private Observable<String> sendSubscriber;
    private Observable<String> connectStateSubscriber;
    private Subscriber<Boolean> connectSubscriber;
    private Subscriber<ByteBuf> receiveSubscriber;
    private Subscription reconnectTimer;
    /** Messages that found no connection or whose write failed; posted again once connected. */
    private final Queue<String> unsent = new ConcurrentLinkedQueue<>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Drops any earlier ACTION registration first, so repeated onStartCommand calls do not send
     * each message more than once.
     */
    void subscribeSend() {
        if (sendSubscriber != null) {
            EventBus.getInstance().unregister(ACTION, sendSubscriber);
            sendSubscriber = null;
        }
        sendSubscriber = EventBus.getInstance().register(ACTION, String.class);
        sendSubscriber.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                sendMessage(s);
            }

            public void sendMessage(final String s) {
                LogUtils.d("send->" + s);
                // This only schedules a reconnect. The write below still goes to the current
                // channel, which may be null or dead.
                ensureConnected();
                Observable<Void> sendResult = writeMessage(s + "\n");
                if (sendResult != null) {
                    sendResult.subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // A failed write is queued and a reconnect is scheduled. onConnected
                            // posts the message again once a connection exists.
                            unsent.add(s);
                            scheduleReconnect();
                        }

                        @Override
                        public void onNext(Void v) {
                            onWritten(v);
                        }

                        public void onWritten(Void v) {

                        }
                    });
                } else {
                    // There is no channel, so ensureConnected above has already scheduled a
                    // reconnect. The message just waits in the queue.
                    unsent.add(s);
                }
            }
        });
        subscribeConnectState();
    }

    /**
     * Reconnects when there is no connection or it is inactive or not writable.
     */
    private void ensureConnected() {
        if (channel == null || channel.getChannel() == null ||
                !channel.getChannel().isActive() || !channel.getChannel().isWritable()) {
            scheduleReconnect();
        }
    }

    void subscribeConnectState() {
        if (connectStateSubscriber != null) {
            EventBus.getInstance().unregister(ACTION_CHECK_CONNECT_STATE, connectStateSubscriber);
            connectStateSubscriber = null;
        }
        connectStateSubscriber = EventBus.getInstance().register(ACTION_CHECK_CONNECT_STATE, String.class);
        connectStateSubscriber.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String data) {
                onStateChanged(data);
            }

            public void onStateChanged(String data) {
                ensureConnected();
            }
        });

    }

    protected NetworkChangeListener stateListener = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        subscribeSend();
        NetworkReceiver.register(this);
        stateListener = new NetworkChangeListener() {
            @Override
            public void onNetworkConnected(NetworkUtils.BusEvent busEvent) {
                super.onNetworkConnected(busEvent);
                // Connects only when there is no channel. A dead channel is replaced through
                // scheduleReconnect instead.
                if (channel == null) {
                    connect();
                }
            }

            @Override
            public void onNetworkDisconnected() {
                super.onNetworkDisconnected();
            }
        };
        NetworkReceiver.addListener(stateListener);
        // The system recreates the service after killing it. onStartCommand then runs again and
        // re-registers.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkReceiver.unregister(this);
        EventBus.getInstance().unregister(ACTION, sendSubscriber);
        EventBus.getInstance().unregister(ACTION_CHECK_CONNECT_STATE, connectStateSubscriber);
        if (connectSubscriber != null && !connectSubscriber.isUnsubscribed()) {
            connectSubscriber.unsubscribe();
        }
        if (receiveSubscriber != null && !receiveSubscriber.isUnsubscribed()) {
            receiveSubscriber.unsubscribe();
        }
        if (reconnectTimer != null) {
            reconnectTimer.unsubscribe();
        }
        // Runs after receiveSubscriber and the timer are unsubscribed. Closing the channel then
        // starts no new reconnect.
        if (channel != null) {
            channel.close();
        }
    }

    private void connect() {
        // Does nothing while offline and schedules no retry. The network-connected listener calls
        // this again later.
        if (NetworkUtils.isNetworkConnected(this)) {
            createConnectSubscriber();
            Observable<Boolean> conObs = connectTo("push-server.example", ApiPaths.PORT);
            // Opens the connection off the main thread.
            conObs.subscribeOn(Schedulers.io()).subscribe(connectSubscriber);
        }
    }

    private void createConnectSubscriber() {
        // Drops the previous connect subscriber, so a stale attempt can no longer call onConnected
        // or scheduleReconnect.
        if (connectSubscriber != null) {
            if (!connectSubscriber.isUnsubscribed()) {
                connectSubscriber.unsubscribe();
            }
            connectSubscriber = null;
        }
        connectSubscriber = new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                LogUtils.d(e.getMessage());
                scheduleReconnect();
            }

            @Override
            public void onNext(Boolean connected) {
                onConnected(connected);
            }

            public void onConnected(Boolean connected) {
                Observable<ByteBuf> input = getInput();
                if (input != null) {
                    // An unsubscribed RxJava subscriber receives no more events. A fresh one is
                    // made after each reconnect, because onReconnect unsubscribes the old one.
                    if (receiveSubscriber == null || receiveSubscriber.isUnsubscribed()) {
                        receiveSubscriber = null;
                        createReceiveSubscriber();
                    }
                    input.subscribe(receiveSubscriber);
                    // Drained only after input is attached. Each message is posted again so it
                    // goes back through sendMessage; if it fails again it is queued again.
                    for (String s; (s = unsent.poll()) != null; ) {
                        EventBus.getInstance().post(ACTION, s);
                    }
                }
            }
        };
    }

    private void createReceiveSubscriber() {
        receiveSubscriber = new Subscriber<ByteBuf>() {
            @Override
            public void onCompleted() {
                // When the server ends or breaks the input, a new connection is made after the
                // delay.
                scheduleReconnect();
            }

            @Override
            public void onError(Throwable e) {
                scheduleReconnect();
            }

            @Override
            public void onNext(ByteBuf byteBuf) {
                onReceive(byteBuf);
            }

            public void onReceive(ByteBuf byteBuf) {
                // GBK, the same charset writeMessage uses. Each ByteBuf is posted as one string.
                String string = byteBuf.toString(Charset.forName("gbk"));
                LogUtils.d("receive:" + string);
                EventBus.getInstance().post(ACTION_RECEIVE, string);
            }
        };
    }

    /**
     * Closes the current connection and connects again after 3 seconds. While one reconnect is
     * pending, further calls add none.
     */
    private void scheduleReconnect() {
        // A timer that is still pending wins, so bursts of failures cause only one reconnect.
        if (reconnectTimer != null && !reconnectTimer.isUnsubscribed()) {
            return;
        }
        reconnectTimer = Observable.timer(3, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long o) {
                onReconnect(o);
            }

            public void onReconnect(Long o) {
                // Cleared before connect(), so a failure during that attempt can schedule the next
                // retry.
                reconnectTimer = null;
                if (channel != null) {
                    // the old input's end is this close, not the server's: it asks no reconnect
                    if (receiveSubscriber != null) {
                        receiveSubscriber.unsubscribe();
                    }
                    channel.close();
                    channel = null;
                }
                connect();
            }
        });
        LogUtils.d("reconnect");
    }

    public Observable<Boolean> connectTo(String host, int port) {
        return RxNetty.createTcpClient(host, port, new TcpPipelineConfigurator()).
                connect().flatMap(new Func1<ObservableConnection<ByteBuf, ByteBuf>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(ObservableConnection<ByteBuf, ByteBuf> observableConnection) {
                return onConnectionReady(observableConnection);
            }

            public Observable<Boolean> onConnectionReady(ObservableConnection<ByteBuf, ByteBuf> connection) {
                // Set as soon as TCP connects, before connectSubscriber sees true. Writes can use
                // the channel from this point.
                channel = connection;
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        onSubscribe(subscriber);
                    }

                    public void onSubscribe(Subscriber<? super Boolean> subscriber) {
                        // Emits true and never completes, so connectSubscriber.onCompleted never
                        // runs.
                        subscriber.onNext(true);
                    }
                });
            }
        });
    }

    public Observable<ByteBuf> getInput() {
        // Null while there is no connection. Callers check for it.
        return channel != null ? channel.getInput() : null;
    }

    public Observable<Void> writeMessage(String msg) {
        // Null without a connection. sendMessage then queues the message.
        return channel != null ? channel.writeBytesAndFlush(msg.getBytes(Charset.forName("gbk"))) : null;
    }
}
