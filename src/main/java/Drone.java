/**
 * An enemy drone that steps through the shared targetX/targetZ positions, using one of 14 model
 * types chosen by configure. Each frame, update caches the drone's position, drifts it along z,
 * and switches it from state 0 to the active state 1 once z passes -10. While active it fires
 * missile volleys at LanderGame.rocket. When z passes 0.7 it moves to the next target or stays in
 * state 3. render draws the body, missiles in flight and blast effects from the cached values, so
 * update must run first in each frame, and setSpawnRange must follow configure and the filling of
 * targetX/targetZ.
 */
public final class Drone extends Actor
{
    /**
     * Indexed by type; configure builds the resource path from "/Terrestrial/7s_" plus the name,
     * so types 11, 12 and 13 reuse the models of types 0, 5 and 7 with their own scales and
     * movement.
     */
    private final String[] modelNames = {"Tanker1", "Tanker2", "TreeHouse", "LightHouse", "Truck1", "Truck2",
        "Ship1", "Ship2", "CircularRotor", "RocketLauncher", "PFTower", "Tanker1", "Truck2", "Ship2"};
    /**
     * One entry per type, parallel to modelNames; configure and advanceTarget set delay to the
     * entry minus Actor.groundLevel, while the state-2 path of render writes the raw entry.
     */
    private static final byte[] heightLevels = {4, 4, 5, 5, 4, 4, 5, 6, 6, 6, 6, 100, 100, 100};
    /**
     * Static, so every drone drifts by the same z step per update, and types 11 and 12 use it in
     * both directions.
     */
    public static float bobSpeed = 0.015f;
    /**
     * Indexed by launchIndex, which stays below missileCount, so missileCount must not exceed 10, the most LanderGame gives.
     */
    private float[] velocityX = new float[10];
    private float[] velocityY = new float[10];
    private float[] velocityZ = new float[10];
    private float planeX = 0f;
    private float planeY = 0f;
    private float planeZ = -5f;
    /**
     * targetIndex is the next slot of targetX/targetZ to move to; launchIndex counts the missiles
     * fired in the current volley and bounds the slots updateMissiles and render walk.
     */
    private byte targetIndex, lastTarget, type, launchIndex;
    /**
     * Direction of the back-and-forth movement for types 11 and 12: true moves toward +z, false
     * toward -z.
     */
    public boolean bobDown = false;
    /**
     * Static, so all drones share one target table, and dispose() clears it for every drone.
     */
    public static float[] targetX, targetZ;
    /**
     * Loaded once in the static block and shared by every drone, so one drone's animTime changes
     * the blast seen on all of them.
     */
    private static final ModelSprite baseBlastEffect;
    private static final ModelSprite blastParticles;

    static
    {
        baseBlastEffect = new ModelSprite("/Powers/7s_BaseBlast.m3g", 2);
        blastParticles = new ModelSprite("/Terrestrial/7s_BlastParticles.m3g", 2);
        
        baseBlastEffect.prepare();
        blastParticles.prepare();
        
        baseBlastEffect.setScale(0.045f, 0.045f, 0.045f);
        blastParticles.setScale(0.2f, 0.2f, 0.2f);
    }

    /**
     * missileCount must be at least 1, because the last slot is indexed after the loop.
     */
    public Drone(int missileCount, int particleCount)
    {
        model = body = new ModelSprite();
        this.missileCount = (byte) missileCount;
        missiles = new ModelSprite[this.missileCount];
        for (int mSprite = 0; mSprite < this.missileCount; mSprite++)
        {
            // Depends only on the count, so all slots are one kind: a count of 3 gives three
            // missile models, a count of 6 gives six particles.
            if (this.missileCount > 0 && this.missileCount < 4)
            {
                missiles[mSprite] = new ModelSprite("/Planes/7s_Missile.m3g", 1);
                missiles[mSprite].prepare();
                missiles[mSprite].setScale(0.052f, 0.053f, 0.053f);
            }
            else
            {
                missiles[mSprite] = new Particle(particleCount);
            }
        }
        // The volley check in update needs the last slot's z above 0.5; starting it at 2 lets the
        // first volley begin, and once the last missile is fired from a z below -1.3 no new volley
        // starts until it flies past 0.5.
        missiles[this.missileCount - 1].setPosition(0f, 0f, 2f);
    }

    /**
     * newType must be 0 to 13.
     */
    public final void configure(byte newType, int newWorth)
    {
        type = newType;
        // For example, heightLevels 5 with a groundLevel of 3 gives delay 2; the byte cast wraps
        // any result outside -128..127.
        delay = (byte) (heightLevels[type] - Actor.groundLevel);
        worth = newWorth;
        // Reloads the single body sprite made in the constructor; resetTransform drops the scale
        // and rotation of any earlier type before the per-type scale below.
        body.load("/Terrestrial/7s_" + modelNames[newType] + ".m3g", 1);
        body.resetTransform();
        // Types 6 and 7 also turn 17 about the y axis; the default case keeps the reset transform.
        switch (newType)
        {
            case 0:
                body.setScale(0.2f, 0.2f, 0.2f);
                break;
            case 1:
                body.setScale(0.2f, 0.2f, 0.2f);
                break;
            case 2:
                body.setScale(0.05f, 0.07f, 0.06f);
                break;
            case 3:
                body.setScale(0.1f, 0.07f, 0.1f);
                break;
            case 4:
                body.setScale(0.2f, 0.2f, 0.2f);
                break;
            case 5:
                body.setScale(0.15f, 0.15f, 0.15f);
                break;
            case 6:
                body.setScale(0.06f, 0.07f, 0.06f);
                body.rotate(17f, 0, 1f, 0f);
                break;
            case 7:
                body.setScale(0.05f, 0.04f, 0.05f);
                body.rotate(17f, 0, 1f, 0f);
                break;
            case 8:
                body.setScale(0.06f, 0.08f, 0.06f);
                break;
            case 9:
                body.setScale(0.12f, 0.12f, 0.12f);
                break;
            case 10:
                body.setScale(0.1f, 0.07f, 0.1f);
                break;
            case 11:
                body.setScale(0.3f, 0.3f, 0.3f);
                break;
            case 12:
                body.setScale(0.2f, 0.2f, 0.2f);
                break;
            case 13:
                body.setScale(0.06f, 0.06f, 0.06f);
                break;
            default:
                break;
        }
    }

    /**
     * Places the body at newTargetIndex. lastTarget is the last index advanceTarget will move to.
     */
    public final void setSpawnRange(byte newTargetIndex, byte last)
    {
        targetIndex = newTargetIndex;
        lastTarget = last;
        body.animTime = 1;
        // Every type except 2 and 3 spawns at y 5.22 on the target; type 2 also starts 10 units
        // lower in z.
        body.setPosition(targetX[newTargetIndex], 5.22f, targetZ[newTargetIndex]);
        if (type == 2)
        {
            body.setPosition(targetX[newTargetIndex], 5.35f, targetZ[newTargetIndex] - 10f);
        }
        if (type == 3)
        {
            body.setPosition(targetX[newTargetIndex], 5.45f, targetZ[newTargetIndex]);
        }
        // Skips past the spawn slot, so the first advanceTarget moves to the following entry.
        targetIndex++;
        Actor.emitTrail = false;
        // state 0 keeps the drone passive in update until its z passes -10.
        state = 0;
        body.animTime = 0;
        body.resetTransform();
    }

    /**
     * Moves to the next target while targetIndex <= lastTarget, otherwise sets state 3. targetX and
     * targetZ need more than lastTarget entries.
     */
    public final void advanceTarget()
    {
        if (targetIndex <= lastTarget)
        {
            state = 0;
            // Recomputes delay as configure does, replacing the raw height that the state-2 branch
            // of render writes.
            delay = (byte) (heightLevels[type] - Actor.groundLevel);
            body.animTime = 0;
            body.resetTransform();
            baseBlastEffect.animTime = 0;
            // Re-arms the volley check in update.
            missiles[missileCount - 1].setPosition(0f, 0f, 2f);
            // Unlike setSpawnRange, the default type starts 10 units lower in z than its target,
            // so it drifts through the -10 activation line again.
            body.setPosition(targetX[targetIndex], 5.22f, targetZ[targetIndex] - 10f);
            if (type == 2)
            {
                body.setPosition(targetX[targetIndex], 5.35f, targetZ[targetIndex] - 10f);
            }
            if (type == 3)
            {
                body.setPosition(targetX[targetIndex], 5.45f, targetZ[targetIndex]);
            }
            targetIndex++;
        }
        else
        {
            // Once state is 3, update no longer calls advanceTarget, so the drone stays there.
            state = 3;
        }
        // Runs on both branches, so each call removes one from the enemy total; when the total
        // equals rangeA or rangeB, that marker is set to 100.
        LanderGame.enemyTotal--;
        if (LanderGame.enemyTotal == LanderGame.rangeA)
        {
            LanderGame.rangeA = 100;
        }
        else if (LanderGame.enemyTotal == LanderGame.rangeB)
        {
            LanderGame.rangeB = 100;
        }
    }

    private final void launchMissile()
    {
        // Fires one missile per call until missileCount are out; the next call only resets
        // launchIndex to 0, and the following call starts a new volley.
        if (launchIndex < missileCount)
        {
            // A new missile waits until the previous one has climbed at least 0.02 above the
            // drone's y.
            if (launchIndex != 0 && missiles[launchIndex - 1].getPosition(1) - planeY < 0.02f)
            {
                return;
            }
            // Type 7 slots are reset and rescaled before reuse, because the rotate below adds up
            // on every launch.
            if (type == 7)
            {
                missiles[launchIndex].resetTransform();
                missiles[launchIndex].setScale(0.052f, 0.053f, 0.053f);
            }
            missiles[launchIndex].setPosition(planeX, planeY, planeZ);
            // Each step covers 8% of the vector from the drone to the aim point taken at launch,
            // so the missile reaches it after about 12.5 steps; a rocket 2 units to the right
            // gives velocityX 0.16. The y aim is fixed at 6 and z aims 0.05 short of the rocket.
            velocityX[launchIndex] = 0.08f * (LanderGame.rocket.getPosition(0) - planeX);
            velocityY[launchIndex] = 0.08f * (6f - planeY);
            velocityZ[launchIndex] = 0.08f * (LanderGame.rocket.getPosition(2) - planeZ - 0.05f);
            // Turn grows with sideways speed: velocityX 0.16 gives an angle of 64 about y.
            missiles[launchIndex].rotate(velocityX[launchIndex] * 400f, 0f, 1f, 0f);
            launchIndex++;
        }
        else
        {
            launchIndex = 0;
        }
    }

    /**
     * Walks from launchIndex - 1 down to 0, so only missiles of the current volley move, are
     * hit-tested and are drawn; after launchIndex wraps to 0, none are drawn until the next
     * launch.
     */
    private final void updateMissiles()
    {
        byte mSprite = launchIndex;
        while (--mSprite >= 0)
        {
            missiles[mSprite].translate(velocityX[mSprite], velocityY[mSprite], velocityZ[mSprite]);
            checkMissileHit(mSprite);
            missiles[mSprite].render();
        }
    }

    public final void update()
    {
        // render reads these cached values, so update must run before render in each frame.
        planeX = body.getPosition(0);
        planeY = body.getPosition(1);
        planeZ = body.getPosition(2);
        if (state == 1)
        {
            if (missiles[missileCount - 1].getPosition(2) > 0.5f)
            {
                // Launches happen only while the drone is still below z -1.3.
                if (planeZ < -1.3f)
                {
                    launchMissile();
                }
            }
        }
        else if (state == 0)
        {
            if (planeZ > -10f)
            {
                state = 1;
            }
        }

        // Types 11 and 12 drift forward to z -5, then swing between -4.5 and -2 at bobSpeed; type
        // 13 stops at -3. Neither group reaches the 0.7 cutoff below on its own, while every other
        // type drifts forward on every update.
        if (type == 11 || type == 12)
        {
            if (!(body.getPosition(2) >= -5f))
            {
                body.translate(0f, 0f, bobSpeed);
            }
            else
            {
                if (body.getPosition(2) >= -2f)
                {
                    bobDown = false;
                }
                else if (body.getPosition(2) <= -4.5f)
                {
                    bobDown = true;
                }
                if (!bobDown)
                {
                    if (!bobDown)
                    {
                        body.translate(0f, 0f, -bobSpeed);
                    }
                }
                else
                {
                    body.translate(0f, 0f, bobSpeed);
                }
            }
        }
        else if (type == 13)
        {
            if (body.getPosition(2) < -3f)
            {
                body.translate(0f, 0f, bobSpeed);
            }
            else
            {
                body.translate(0f, 0f, 0f);
            }
        }
        else
        {
            body.translate(0f, 0f, bobSpeed);
        }
        
        // Passing z 0.7 ends this pass; an active drone also lowers enemyCount, while one still in
        // state 0 does not.
        if (planeZ > 0.7f)
        {
            if (state != 3)
            {
                if (state == 1)
                {
                    LanderGame.enemyCount--;
                }
                advanceTarget();
            }
        }
    }

    public final void render()
    {
        if (state == 1)
        {
            // One-shot effect: bombsPending is cleared after this draw. animTime is forced to 1700
            // plus frameTime + 2, so the cap below trips only when frameTime exceeds 288.
            if (LanderGame.enemyCount == 1 && bombsPending)
            {
                // Types 6 and 7 put the effect at y 5 on the drone; the rest put it at y 5.25 and
                // 0.25 further along z.
                if (type == 6 || type == 7)
                {
                    baseBlastEffect.setPosition(planeX, 5f, planeZ);
                }
                else
                {
                    baseBlastEffect.setPosition(planeX, 5.25f, planeZ + 0.25f);
                }
                baseBlastEffect.animTime = 1700;
                baseBlastEffect.animTime += GameCanvas2.frameTime + 2;
                if (baseBlastEffect.animTime > 1990)
                {
                    baseBlastEffect.animTime = 1700;
                }
                baseBlastEffect.renderAnimated();
                bombsPending = false;
            }
            // Missiles are moved and hit-tested from render, so their speed is per drawn frame.
            updateMissiles();
            if (type == 8)
            {
                // Type 8 loops its body animation, putting animTime back to 0 once it passes 1000;
                // other types draw a still pose.
                body.animTime += GameCanvas2.frameTime;
                if (body.animTime > 1000)
                {
                    body.animTime = 0;
                }
                body.renderAnimated();
            }
            else
            {
                body.render();
            }
        }
        else if (state == 2)
        {
            updateMissiles();
            // The blast plays while body.animTime, growing by frameTime each frame, stays at or
            // below 1999; after that only the still body is drawn.
            if (body.animTime <= 1999)
            {
                if (type == 6 || type == 7 || type == 13)
                {
                    baseBlastEffect.setPosition(planeX - 0.1f, 5f, planeZ);
                }
                else
                {
                    baseBlastEffect.setPosition(planeX, 5.27f, planeZ);
                }
                baseBlastEffect.animTime += GameCanvas2.frameTime;
                // baseBlastEffect loops over 0..1990 at full frame rate.
                if (baseBlastEffect.animTime > 1990)
                {
                    baseBlastEffect.animTime = 0;
                }
                baseBlastEffect.renderAnimated();
                
                if (type == 6 || type == 7)
                {
                    blastParticles.setPosition(planeX, 5f, planeZ);
                }
                else
                {
                    blastParticles.setPosition(planeX, 5.25f, planeZ);
                }
                
                // Half speed: a frameTime of 40 adds 20, and the loop wraps after 500.
                blastParticles.animTime += GameCanvas2.frameTime * 0.5f;
                
                if (blastParticles.animTime > 500)
                {
                    blastParticles.animTime = 0;
                }
                blastParticles.renderAnimated();
                body.animTime += GameCanvas2.frameTime;
                body.renderAnimated();
                // Unlike configure, groundLevel is not subtracted here.
                delay = heightLevels[type];
                
            }
            else
            {
                body.render();
            }
        }
        // emitTrail is cleared on first use, so the trail behind the rocket is drawn at most once
        // until something sets the flag again, and only by a drone with launched missiles.
        for (int mSprite = 0; mSprite < launchIndex; mSprite++)
        {
            if (Actor.emitTrail)
            {
                exhaust.setPosition(LanderGame.rocket.getPosition(0) - 0.05f, LanderGame.rocket.getPosition(1), LanderGame.rocket.getPosition(2) - 0.1f);
                exhaust.render();
                Actor.emitTrail = false;
            }
        }
    }

    public final void dispose()
    {
        // targetX and targetZ are static, so clearing them stops every drone's setSpawnRange and
        // advanceTarget until the tables are assigned again; the cleared names and velocities keep
        // this drone from being configured or updated after this.
        body = null;
        exhaust = null;
        targetX = null;
        targetZ = null;
        for (int i = 0; i < missileCount; i++)
        {
            missiles[i] = null;
        }
        modelNames[0] = null;
        modelNames[1] = null;
        modelNames[2] = null;
        modelNames[3] = null;
        modelNames[4] = null;
        modelNames[5] = null;
        modelNames[6] = null;
        modelNames[7] = null;
        modelNames[8] = null;
        modelNames[9] = null;
        modelNames[10] = null;
        modelNames[11] = null;
        modelNames[12] = null;
        modelNames[13] = null;
        velocityX = null;
        velocityY = null;
        velocityZ = null;
        System.gc();
    }
}
