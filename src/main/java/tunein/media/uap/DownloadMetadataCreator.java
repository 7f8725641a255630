/*
 * Parcelable.Creator that rebuilds DownloadMetadata objects from a Parcel through
 * DownloadMetadata's Parcel constructor, and allocates typed arrays of them.
 */
package tunein.media.uap;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadMetadataCreator
  implements Parcelable.Creator<DownloadMetadata>
{
  @Override
  public DownloadMetadata createFromParcel(Parcel parcel)
  {
    return new DownloadMetadata(parcel);
  }

  @Override
  public DownloadMetadata[] newArray(int size)
  {
    return new DownloadMetadata[size];
  }
}
