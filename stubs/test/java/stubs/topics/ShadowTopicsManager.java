package stubs.topics;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.Topic;
import android.adservices.topics.TopicsManager;
import android.os.OutcomeReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the platform's Topics service: answers getTopics with the topics its caller set, or
 * with the error its caller set, and keeps the SDK name it was asked for.
 */
@Implements(TopicsManager.class)
public class ShadowTopicsManager {
    public static final List<Topic> topics = new ArrayList<>();
    public static Exception error;
    public static String askedSdkName;

    @Implementation
    protected void getTopics(GetTopicsRequest request, Executor executor,
                             OutcomeReceiver<GetTopicsResponse, Exception> callback) {
        askedSdkName = request.getAdsSdkName();
        Exception failure = error;
        GetTopicsResponse response = new GetTopicsResponse.Builder(new ArrayList<>(topics)).build();
        executor.execute(() -> {
            if (failure != null) {
                callback.onError(failure);
            } else {
                callback.onResult(response);
            }
        });
    }
}
