/*
 * Fetches ad topics from the platform TopicsManager and turns them into a TopicsResult. fetch
 * delegates to fetchTopics, which builds the request through the overridable buildRequest,
 * suspends until getTopics answers, then maps each returned topic to a TopicInfo.
 */
package ads.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import java.util.concurrent.Executor
import kotlinx.coroutines.suspendCancellableCoroutine
import outcome.CoroutineOutcomeReceiver
import source.BaseTopicsSource

abstract class TopicsDataSource(
    val topicsManager: TopicsManager,
) : BaseTopicsSource() {
    override suspend fun fetch(params: TopicsParams): TopicsResult {
        return fetchTopics(params)
    }

    private suspend fun fetchTopics(
        params: TopicsParams,
    ): TopicsResult {
        val request = buildRequest(params)
        // The callback-based getTopics call is wrapped in a cancellable suspension, and the inline
        // executor runs the result callback on whatever thread the platform delivers it on.
        val response = suspendCancellableCoroutine<GetTopicsResponse> { cont ->
            topicsManager.getTopics(
                request,
                Executor(Runnable::run),
                CoroutineOutcomeReceiver(cont),
            )
        }
        return response.topics.map {
            TopicInfo(
                topicId = it.topicId,
                taxonomyVersion = it.taxonomyVersion,
                modelVersion = it.modelVersion,
            )
        }.let(::TopicsResult)
    }

    /**
     * Subclasses may override this to shape the request; the default sets only the ads SDK name,
     * taken from params.publicKey.
     */
    open fun buildRequest(
        params: TopicsParams,
    ): GetTopicsRequest {
        return GetTopicsRequest.Builder().setAdsSdkName(params.publicKey).build()
    }
}
