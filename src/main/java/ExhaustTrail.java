/**
 * A ten-particle trail that follows LanderGame.rocket, which must exist before construction. Each
 * draw spins the node, pulls its x to just beside the rocket while moving it up and forward, and
 * shifts it 0.05 sideways when tilt exceeds 12 either way. Every 29 draws the node snaps back
 * under the rocket at y 6.12 with scale 0.02.
 */
public final class ExhaustTrail 
{
    /**
     * Static, so every trail shares one 29-draw reset cycle.
     */
    private static int frameCounter = 0;
    private ModelSprite trailNode;
    public float trailScale = 0.01f;

    public ExhaustTrail()
    {
        trailNode = new Particle(10);
        trailNode.setPosition(LanderGame.rocket.getPosition(0), 6.12f, LanderGame.rocket.getPosition(2));
    }

    public final void draw()
    {
        trailNode.rotate(10f, 0f, 0.1f, 0f);
        trailNode.translate(LanderGame.rocket.getPosition(0) - trailNode.getPosition(0) - 0.01f, 0.01f, 0.02f);
        
        if(LanderGame.tilt > 12)
        {
            trailNode.translate(LanderGame.rocket.getPosition(0) - trailNode.getPosition(0) - 0.05f, 0, 0);
        }
        else if(LanderGame.tilt < -12)
        {
            trailNode.translate(LanderGame.rocket.getPosition(0) - trailNode.getPosition(0) + 0.05f, 0, 0);
        }
        trailNode.setScale(trailScale, trailScale, trailScale);
        frameCounter++;
        if (frameCounter >= 29)
        {
            frameCounter = 0;
            trailScale = 0.02f;
            trailNode.setPosition(LanderGame.rocket.getPosition(0), 6.12f, LanderGame.rocket.getPosition(2));
            trailNode.setScale(trailScale, trailScale, trailScale);
        }
        trailNode.render();
    }
}
