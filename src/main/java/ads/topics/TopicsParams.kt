package ads.topics

/** publicKey is the ads SDK name the topics are asked for. */
data class TopicsParams(val publicKey: String)

data class TopicsResult(val topics: List<TopicInfo>)

data class TopicInfo(val topicId: Int, val taxonomyVersion: Long, val modelVersion: Long)
