/*
 * This is the around closure for MediaChannel.setLogo: run casts its args to the target and the
 * logo, stores the logo through setLogoImpl and returns null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

public class MediaChannelSetLogoClosure extends AroundClosure
{
  public MediaChannelSetLogoClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    MediaChannel.setLogoImpl((MediaChannel)args[0], (Media)args[1]);
    return null;
  }
}
