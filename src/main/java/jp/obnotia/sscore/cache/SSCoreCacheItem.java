package jp.obnotia.sscore.cache;

import java.io.Serializable;
import java.util.Date;

///
/// <h3>An item stored in a cache: its data and the time it expires.</h3>
///
public final class SSCoreCacheItem implements Serializable
{
    public final byte[] data;
    public final Date expiration;

    public SSCoreCacheItem(final byte[] data, final Date expiration)
    {
        this.data = data;
        this.expiration = expiration;
    }

    ///
    /// @return true once the expiration time is reached.
    ///
    public boolean isExpired()
    {
        return !new Date().before(this.expiration);
    }

    public boolean isAlive()
    {
        return !this.isExpired();
    }

    public long sizeInBytes()
    {
        return this.data.length;
    }

    @Override
    public String toString()
    {
        return "SSCoreCacheItem(" + this.data.length + " bytes, expires " + this.expiration + ")";
    }
}
