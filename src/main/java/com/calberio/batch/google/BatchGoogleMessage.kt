package com.calberio.batch.google

import com.calberio.feature.interop.batch.BatchMessage

/** Push messages delivered through Google services. */
class BatchGoogleMessage : BatchMessage
