package feedback

import com.prinotix.smartcart.common.network.BaseApiResponse
import com.prinotix.smartcart.data.RemoteDataSource

/** The feedback screen's repository; the view model that holds it calls nothing on it yet. */
class FeedbackRepository(private val remoteDataSource: RemoteDataSource) : BaseApiResponse()
