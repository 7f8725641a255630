// Stand-in for Play services' cast API: launching and leaving the receiver application of a cast
// device (a CastReceiver) and the message channel to it. Results come on the main looper.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

/**
 * Every call here works on the local receiver found by the device in the client's Cast options,
 * and every call reports success. The application id and relaunch flag are ignored, unlike Play
 * services, which uses them to reach and start a real receiver app.
 */
public final class Cast {
    public static final Api API = new Api("Cast.API");
    public static final String EXTRA_APP_NO_LONGER_RUNNING = "com.google.android.gms.cast.EXTRA_APP_NO_LONGER_RUNNING";
    public static final CastApi CastApi = new CastApi.CastApiImpl();

    private Cast() {
    }

    public interface CastApi {
        PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId, boolean relaunch);

        PendingResult<Status> leaveApplication(GoogleApiClient client);

        void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callbacks) throws IOException;

        void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) throws IOException;

        double getVolume(GoogleApiClient client);

        String getApplicationStatus(GoogleApiClient client);

        final class CastApiImpl implements CastApi {
            @Override
            public PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId, boolean relaunch) {
                CastOptions options = (CastOptions) client.getApiOptions(API);
                final String sessionId = CastReceiver.of(options.mDevice).launch(options.mListener);
                return new PendingResult<ApplicationConnectionResult>(new ApplicationConnectionResult() {
                    @Override
                    public Status getStatus() {
                        return new Status(Status.SUCCESS);
                    }

                    @Override
                    public ApplicationMetadata getApplicationMetadata() {
                        return new ApplicationMetadata(CastReceiver.APPLICATION_NAME);
                    }

                    @Override
                    public String getSessionId() {
                        return sessionId;
                    }

                    @Override
                    public String getApplicationStatus() {
                        return CastReceiver.APPLICATION_NAME;
                    }

                    @Override
                    public boolean getWasLaunched() {
                        // Always true in this stub, even when launch reused a running session;
                        // Play services tells whether this call started the application.
                        return true;
                    }
                });
            }

            @Override
            public PendingResult<Status> leaveApplication(GoogleApiClient client) {
                CastReceiver.of(client).leave();
                return new PendingResult<>(new Status(Status.SUCCESS));
            }

            @Override
            public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callbacks) {
                CastReceiver.of(client).setChannel(callbacks);
            }

            @Override
            public void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) {
                CastReceiver.of(client).setChannel(null);
            }

            @Override
            public double getVolume(GoogleApiClient client) {
                // Fixed at full volume in this stub; Play services gives the device's current
                // volume.
                return 1.0;
            }

            @Override
            public String getApplicationStatus(GoogleApiClient client) {
                return CastReceiver.APPLICATION_NAME;
            }
        }
    }

    public abstract static class Listener {
        public void onApplicationDisconnected(int statusCode) {
        }

        public void onApplicationStatusChanged() {
        }

        public void onVolumeChanged() {
        }
    }

    public static final class CastOptions {
        final CastDevice mDevice;
        final Listener mListener;

        CastOptions(CastDevice device, Listener listener) {
            mDevice = device;
            mListener = listener;
        }

        public static Builder builder(CastDevice device, Listener listener) {
            return new Builder(new CastOptions(device, listener));
        }

        public static final class Builder {
            private final CastOptions mOptions;

            Builder(CastOptions options) {
                mOptions = options;
            }

            public CastOptions build() {
                return mOptions;
            }
        }
    }

    public interface ApplicationConnectionResult extends Result {
        ApplicationMetadata getApplicationMetadata();

        String getSessionId();

        String getApplicationStatus();

        boolean getWasLaunched();
    }

    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }
}
