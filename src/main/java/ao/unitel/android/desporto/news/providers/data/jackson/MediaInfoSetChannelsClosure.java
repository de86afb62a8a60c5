/*
 * This is the around closure for MediaInfo.setChannels: run casts args[0] to MediaInfo and args[1]
 * to Channels, stores the value through setChannelsImpl and returns null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

public class MediaInfoSetChannelsClosure extends AroundClosure
{
  public MediaInfoSetChannelsClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    MediaInfo.setChannelsImpl((MediaInfo)args[0], (Channels)args[1]);
    return null;
  }
}
