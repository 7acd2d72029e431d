/*
 * Declares one suspending call that turns topics request parameters into a result.
 */
package source

import ads.topics.TopicsParams
import ads.topics.TopicsResult

abstract class BaseTopicsSource {
    abstract suspend fun fetch(params: TopicsParams): TopicsResult
}
