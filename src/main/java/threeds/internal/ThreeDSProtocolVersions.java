/*
 * Defines protocol versions 1.0.2, 2.1.0 and 2.2.0 as shared ProtocolVersion constants, plus a
 * shared empty list.
 */
package threeds.internal;

import com.garvatro.threeds.sessions.domain.model.ProtocolVersion;

import java.util.List;

public abstract class ThreeDSProtocolVersions {
    public static final kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
    public static final ProtocolVersion PROTOCOL_VERSION_1_0_2 = new ProtocolVersion("1.0.2");
    public static final ProtocolVersion PROTOCOL_VERSION_2_1_0 = new ProtocolVersion("2.1.0");
    public static final ProtocolVersion PROTOCOL_VERSION_2_2_0 = new ProtocolVersion("2.2.0");
    /**
     * Holds the three versions oldest first, so the first entry is 1.0.2 and the last is 2.2.0.
     */
    public static final List<ProtocolVersion> supportedProtocolVersions = kotlin.collections.CollectionsKt.listOf(new ProtocolVersion[]{PROTOCOL_VERSION_1_0_2, PROTOCOL_VERSION_2_1_0, PROTOCOL_VERSION_2_2_0});
}
