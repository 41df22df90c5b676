/*
 * Applies received TCFData to the consent holder for the given list. The TcfSnapshot is built from
 * the current settings snapshot and two fields of the data. Mode 0 also persists the result: after
 * applying, it reads the holder's state and stores the data's g field together with the current
 * user consents and the same list. Every other mode only applies the snapshot.
 */
package app.consent2

import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import settingsconfig.ConfigHolder
import tcf.TcfSnapshot

public class TcfDataCallback(
    public val renderLoggingId: ConsentSdkHolder,
    public val sessionId: ArrayList<*>,
    public val cache: Int
) : bt.q_2(1), Function1<Any?, Any?> {
    override fun invoke(callback: Any?): Any? {
        when (cache) {
            0 -> {
                val data = callback as TCFData
                val holder = renderLoggingId
                val tcfSnapshot = TcfSnapshot(
                    (holder.sharedServices.configHolder.value as ConfigHolder).settingsHolder.snapshot(),
                    data.b,
                    data.f
                )
                val list = sessionId
                holder.applyTcf(list, tcfSnapshot)
                // The state is read after applyTcf, so persist gets the user consents as they
                // stand once the snapshot has been applied.
                val snapshot = holder.state()
                holder.persist(data.g, snapshot.userConsents, list)
                return Unit
            }
            else -> {
                val data = callback as TCFData
                val holder = renderLoggingId
                val tcfSnapshot = TcfSnapshot(
                    (holder.sharedServices.configHolder.value as ConfigHolder).settingsHolder.snapshot(),
                    data.b,
                    data.f
                )
                holder.applyTcf(sessionId, tcfSnapshot)
                return Unit
            }
        }
    }
}
