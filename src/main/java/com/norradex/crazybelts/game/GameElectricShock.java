/*
 * Runs a pair of kinematic Box2D circles that periodically fire an electric ray between them and
 * destroy the luggage it crosses. While unblocked, update advances a repeating cycle. It runs a
 * spark phase with an aura pulse and the pre-electric sound, then a ray phase with the electric
 * sound, then a reset, and it also moves the circles, ages the burned sprite and slides jumping
 * dogs away. While the ray is on, render casts a Box2D ray between the circles; a luggage hit
 * costs a star, or fails the level for a VIP, and leaves a burned sprite, plus a dog for dog
 * luggage. It then draws the emitters facing each other, the ray pieces whose textures swap on a
 * timer, the burned sprite and the dogs. The object starts blocked, so nothing animates until
 * activateRay is called.
 */
package com.norradex.crazybelts.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.gameModes.GameScreen;
import com.norradex.crazybelts.game.graphics.AuraShader;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.crazybelts.game.luggages.Luggage;
import com.norradex.support.Scaler;

public class GameElectricShock extends GameObject {

	/**
	 * Seconds into the current spark/ray cycle; it grows only while the ray is unblocked and drops
	 * back to 0 once it passes frequency + timespan.
	 */
	private float total_time = 0;
	/**
	 * Seconds since the electric sound was last restarted; 0 means update restarts it on the next
	 * call.
	 */
	private float electricTime;

	/**
	 * Seconds since the pre-electric sound was last restarted; 0 means update restarts it on the
	 * next call.
	 */
	private float preElectricTime;

	private boolean rayOn = false;

	/**
	 * flip selects which ray textures go where and toggles every flipLimit seconds; drawBurned
	 * keeps burnedSprite visible for burnedDuration seconds.
	 */
	private boolean flip, drawBurned = false;
	private float flipTime;

	private final float burnedDuration = 0.2f;
	private float burnedTotalTime = 0;
	private SpritePlus burnedSprite;

	/** Dogs velocity vector */
	private final Vector2 vDogs = new Vector2(400, -70);

	/** Time in seconds the spark is shown before the ray */
	private final float sparkSeconds = 0.7f;
	/** Time in seconds after which rays' texture changes */
	private final float flipLimit = 0.14f;

	/**
	 * The play flags keep a sound restarting in update; the active flags let each sound be
	 * triggered once per cycle and are re-armed at the cycle reset.
	 */
	private boolean playPreElectric, playElectric;
	private boolean activePreElectric = true;
	private boolean activeElectric = true;
	/**
	 * sparkOn starts false; rayBlocked starts true, so update does nothing until activateRay is
	 * called.
	 */
	private boolean sparkOn, rayBlocked = true;

	private Array<Luggage> luggages;

	/**
	 * Radius of both emitter fixtures in world units; it is scaled by 9 for drawing and by 1.2 for
	 * the ray endpoints.
	 */
	private float elementRadius = 2.16f;
	/**
	 * frequency is the cycle time at which the ray turns on and timespan how long it stays on;
	 * e.g. frequency 3 and timespan 1 give a spark from 2.3 s to 3 s, the ray from 3 s to 4 s,
	 * then a restart.
	 */
	private float frequency, timespan;
	private Vector2 rayPos0 = new Vector2();
	private Vector2 rayPos1 = new Vector2();
	private Vector2 rayFixedPos0 = new Vector2();
	private Vector2 rayFixedPos1 = new Vector2();

	private World world;
	private Body circleBodies[];
	/**
	 * Index 0 and 1 are the two emitters; an entry stays null when that emitter was given no
	 * target, and such an emitter is never moved.
	 */
	private Vector2 fromPosition[], toPosition[];

	private final SpritePlus leftCircle, rightCircle, rayLeft, rayRight,
			rayMiddle, rayMiddleFlip;

	private final TextureAtlas newAssets;
	private Array<SpritePlus> dogs;

	private final AuraShader auraShader;

	/**
	 * origin is the emitter sprite centre and size its box, both the circle radius or diameter
	 * scaled by 9.
	 */
	private Vector2 origin, size;

	private GameScreen gameScreen;
	private CrazyBelts crazyBelts;

	private int dir;

	/**
	 * Both emitters are always built as bodies at (x0, y0) and (x1, y1); to0/to1 give an emitter a
	 * path, and speed0/speed1, if also non-null, give it a starting velocity.
	 */
	public GameElectricShock(CrazyBelts crazyBelts, GameScreen gameScreen, World world,
			Array<Luggage> luggages, float x0, float y0, float x1, float y1, Vector2 to0, Vector2 to1,
			Float speed0, Float speed1, float frequency, float timespan) {

		this.gameScreen = gameScreen;
		this.crazyBelts = crazyBelts;
		this.world = world;
		this.luggages = luggages;
        this.frequency = frequency;
        this.timespan = timespan;
		this.circleBodies = new Body[2];
		this.fromPosition = new Vector2[2];
		this.toPosition = new Vector2[2];

		TextureAtlas gameAtlas = crazyBelts.assetManager.get("data/game_level.atlas",
				TextureAtlas.class);
		leftCircle = new SpritePlus(gameAtlas, "electro_left_source", null,
				null);
		rightCircle = new SpritePlus(gameAtlas, "electro_right_source", null,
				null);
		rayLeft = new SpritePlus(gameAtlas, "ray_left", null, null);
		rayRight = new SpritePlus(gameAtlas, "ray_right", null, null);
		rayMiddle = new SpritePlus(gameAtlas, "ray_middle", null, null);
		rayMiddleFlip = new SpritePlus(gameAtlas, "ray_middle_flip", null, null);

		// fromPosition is filled only alongside a target, so later code can test either array for
		// null.
		if (to0 != null) {
			this.fromPosition[0] = new Vector2(x0, y0);
			this.toPosition[0] = to0;
		}
		if (to1 != null) {
			this.fromPosition[1] = new Vector2(x1, y1);
			this.toPosition[1] = to1;
		}

		BodyDef tmpCircleElementBodyDef = new BodyDef(); // create a new body definition, we're gonna
										// later officially create a body out of
										// it
		tmpCircleElementBodyDef.type = BodyDef.BodyType.KinematicBody; // our circle is
															// a new Kinematic
															// body
		tmpCircleElementBodyDef.position.x = x0;
		tmpCircleElementBodyDef.position.y = y0;
		circleBodies[0] = world.createBody(tmpCircleElementBodyDef); 

		// We create a brand new shape (circle)
		CircleShape boardCircleElementPoly = new CircleShape(); 
		// we set the radius of the circle (in meters)
		boardCircleElementPoly.setRadius(elementRadius); 

		// This is the fixture definition, when we attach a shape too it, we
		// get a Fixture
		FixtureDef fd = new FixtureDef(); 
		fd.shape = boardCircleElementPoly;
		fd.friction = 0.0f;
		fd.density = 10;// the material density is 10
		fd.restitution = CrazyBelts.globalRestitution;
		fd.isSensor = false; // it's a real object, so it can hit others
		
		// collision category and mask bits
		fd.filter.categoryBits = 4;
		fd.filter.maskBits = 2; 
		circleBodies[0].createFixture(fd);
		boardCircleElementPoly.dispose(); // dispose of the object

		BodyDef tmpCircleElementBodyDef2 = new BodyDef(); // create a new body definition, we're gonna
										// later officially create a body out of
										// it
		tmpCircleElementBodyDef2.type = BodyDef.BodyType.KinematicBody; // our circle is
															// a new Kinematic
															// body
		tmpCircleElementBodyDef2.position.x = x1;
		tmpCircleElementBodyDef2.position.y = y1;
		circleBodies[1] = world.createBody(tmpCircleElementBodyDef2);

		CircleShape boardCircleElementPoly2 = new CircleShape();
		boardCircleElementPoly2.setRadius(elementRadius);

		FixtureDef fd2 = new FixtureDef();
		fd2.shape = boardCircleElementPoly2;
		fd2.friction = 0.0f;
		fd2.density = 10;
		fd2.restitution = 0.0f;
		fd2.isSensor = false; // it's a real object, so it can hit others
		// collision category and mask bits
		fd2.filter.categoryBits = 4;
		fd2.filter.maskBits = 2;
		circleBodies[1].createFixture(fd2);
		// We dispose of the CircleShape we created earlier
		boardCircleElementPoly2.dispose();

		if (this.toPosition[0] != null && speed0 != null) {
			// Velocity is the unit vector from start to target times the speed, e.g. start (0, 0),
			// target (3, 4), speed 2 gives (1.2, 1.6).
			circleBodies[0].setLinearVelocity(new Vector2(
					toPosition[0].x - fromPosition[0].x, toPosition[0].y
							- fromPosition[0].y).nor().scl(speed0));
		}
		if (this.toPosition[1] != null && speed1 != null) {
			circleBodies[1].setLinearVelocity(new Vector2(
					toPosition[1].x - fromPosition[1].x, toPosition[1].y
							- fromPosition[1].y).nor().scl(speed1));
		}

		newAssets = crazyBelts.assetManager.get("data/newAssets.atlas",
				TextureAtlas.class);
		dogs = new Array<SpritePlus>();

		// Aura pulse that scales the emitters during the spark phase, with amplitude and minimum
		// scale cut to 90% and 80% of the values AuraShader starts with.
		auraShader = new AuraShader(new Color(Color.WHITE), false);
		auraShader.auraAmplitude *= 0.9f;
		auraShader.auraMinScale *= 0.8f;

		// With radius 2.16 the origin is (19.44, 19.44) and the size a 38.88 square, so rotation
		// turns each emitter about its centre.
		origin = new Vector2(elementRadius * 9, elementRadius * 9);
		size = new Vector2(elementRadius * 9 * 2, elementRadius * 9 * 2);
		leftCircle.setOrigin(origin.x, origin.y);
		rightCircle.setOrigin(origin.x, origin.y);
		rayLeft.setOrigin(8, 11);
		rayRight.setOrigin(10, 16);
	}

	/**
	 * Lets update run the cycle and movement; render still draws while blocked, with spark and ray
	 * in whatever state they were left.
	 */
	public void activateRay() {
		rayBlocked = false;
	}

	/**
	 * Freezes update: total_time and the phase flags keep their values and carry on from there
	 * after activateRay.
	 */
	public void blockRay() {
		rayBlocked = true;
	}

	public boolean isBlocked() {
		return rayBlocked;
	}

	/**
	 * Shows the "<type>_burned" region centred on the hit luggage, scaled 0.7 and rotated like its
	 * body; a new hit replaces the previous sprite and restarts its 0.2 s timer.
	 */
	private void burnLuggage(String type, Vector2 position, float rot) {
		this.drawBurned = true;
		this.burnedTotalTime = 0;
		burnedSprite = new SpritePlus(newAssets, type + "_burned", position,
				null);
		burnedSprite.setPos(burnedSprite.getX()
				- burnedSprite.getWidth() * 0.5f, burnedSprite.getY()
				- burnedSprite.getHeight() * 0.5f);
		burnedSprite.setScale(0.7f);
		burnedSprite.setRot(rot);
	}

	/**
	 * Appends a jumping dog centred on position, flipped at random; in update the flip decides
	 * whether it runs right or left.
	 */
	private void addDog(Vector2 position) {
		dogs.add(new SpritePlus(newAssets, "dog_jump", position, null));
		SpritePlus lastDog = dogs.get(dogs.size - 1);
		lastDog.setPos(lastDog.getX() - lastDog.getWidth() * 0.5f,
				lastDog.getY() - lastDog.getHeight() * 0.5f);
		if (MathUtils.randomBoolean()) {
			lastDog.flipX();
		}
	}

	@Override
	public void update(float deltaTime) {
		if (!rayBlocked) {
			total_time += deltaTime;
	
			// Phases by total_time: above frequency - sparkSeconds the spark runs, above frequency
			// the ray replaces it, and above frequency + timespan the cycle resets; the nesting
			// keeps each later phase inside the earlier one.
			if (total_time > frequency - sparkSeconds) {
				/******** ENABLE SPARK ********/
				sparkOn = true;
	
				// activePreElectric makes the pre-electric sound start only on the first update of
				// the spark phase.
				if (activePreElectric) {
					playPreElectric = true;
					activePreElectric = false;
				}
	
				if (total_time > frequency) {
					/******** DISABLE SPARK ********/
					sparkOn = false;
					/******** ENABLE RAY ********/
					rayOn = true;
					
					// On the first ray update the pre-electric loop is stopped and the electric
					// loop takes over.
					if (activeElectric) {
						playPreElectric = false;
						crazyBelts.audioManager.stopSound("preElectric");
						playElectric = true;
						activeElectric = false;
					}
					
					// The reset re-arms both sound triggers and zeroes their timers so the next
					// cycle starts its sounds at once; sparkOn is already false from the ray
					// phase.
					if (total_time > frequency + timespan) {
						/******** DISABLE RAY ********/
						rayOn = false;
						electricTime = 0;
						preElectricTime = 0;
						total_time = 0;
						activePreElectric = true;
						activeElectric = true;
						playPreElectric = false;
						playElectric = false;
						crazyBelts.audioManager.stopSound("electric");
						crazyBelts.audioManager.stopSounds();
					}
				}
			}
	
			if (playPreElectric) {
					
					
					// The sound restarts whenever its timer is 0: on first entry and each time the
					// timer passes 0.462 s and is set back to 0.
					if (preElectricTime == 0) {
						
					crazyBelts.audioManager.stopSound("preElectric");
					crazyBelts.audioManager.playSound("preElectric");
					}
					
					preElectricTime += deltaTime;
					
				if (preElectricTime > 0.462f) {
					preElectricTime = 0;
				}
			}
	
			if (playElectric) {
					
					
					// Same restart loop as the pre-electric sound, with a 0.4065 s period.
					if (electricTime == 0) {
						
						crazyBelts.audioManager.stopSound("electric");
						crazyBelts.audioManager.playSound("electric");
					}
					
					electricTime += deltaTime;
				
				if (electricTime > 0.4065f) {
					electricTime = 0;
				}
			}
	
			// The aura only advances during the spark, so its scale holds between sparks.
			if (sparkOn) {
				auraShader.update(deltaTime);
			}
	
			// Toggles flip after each flipLimit (0.14 s) of unblocked time; render uses it to swap
			// the ray textures.
			flipTime += deltaTime;
			if (flipTime > flipLimit) {
				flipTime = 0;
				flip = !flip;
			}
	
			int i;
			// Update position
			for (i = 0; i < circleBodies.length; i++) {
				// moveObject, from GameObject, runs only for emitters that were given a target.
				if (fromPosition[i] != null && toPosition[i] != null) {
					moveObject(circleBodies[i], fromPosition[i], toPosition[i]);
				}
			}
	
			// Update burned item
			if (drawBurned) {
				burnedTotalTime += deltaTime;
				if (burnedTotalTime > burnedDuration) {
					drawBurned = false;
				}
			}
	
			// Update dogs
			for (i = 0; i < dogs.size; i++) {
				// Flipped dogs move right (dir 1), others left, and all drift down; e.g. over 0.5
				// s a right-moving dog goes +200 in x and -35 in y.
				dir = dogs.get(i).isFlipX() ? 1 : -1;
				dogs.get(i).setX(
						dogs.get(i).getX() + vDogs.x * deltaTime * dir);
				dogs.get(i).setY(dogs.get(i).getY() + vDogs.y * deltaTime);
				// A dog is dropped once below y 0 or fully past the screen edge it heads for; i--
				// keeps the next dog from being skipped after removeIndex shifts the array.
				if (dogs.get(i).getY() < 0 || (dir == 1 && dogs.get(i).getX() > 
                        Scaler.getWidth()) || (dir == -1
						&& (dogs.get(i).getX() + dogs.get(i).getWidth() < 0))) {
					dogs.removeIndex(i);
					i--;
				}
			}
		}
	}

	@Override
	public void render(SpriteBatch sb) {

		// The batch stays closed while the ray cast runs and is reopened before any drawing.
		sb.end();

		if (rayOn) {
			// The ray cast uses the bodies' world positions, unlike the drawing below, which
			// scales them by 9.
			rayPos0.set(circleBodies[0].getPosition());
			rayPos1.set(circleBodies[1].getPosition());

			// Each endpoint is pulled 1.2 radii (2.592 for radius 2.16) toward the other emitter,
			// so the segment starts and ends outside both circle fixtures and does not report
			// them.
			rayFixedPos0.set(rayPos0);
			rayFixedPos0.add(rayPos1.cpy().sub(rayPos0).nor()
					.scl(elementRadius * 1.2f));
			rayFixedPos1.set(rayPos1);
			rayFixedPos1.add(rayPos0.cpy().sub(rayPos1).nor()
					.scl(elementRadius * 1.2f));

			
			// The callback returns 0, which makes Box2D end the cast after the first reported
			// fixture, so at most one body is handled per render.
			world.rayCast(new RayCastCallback() {
				@Override
				public float reportRayFixture(Fixture fixture, Vector2 point,
						Vector2 normal, float fraction) {
					try {
						// Non-String user data throws ClassCastException, caught below; bodies
						// whose name contains "luggage" are matched to the list with Body.equals.
						String aux = (String) fixture.getBody().getUserData();
						if (aux != null && aux.contains("luggage")) {
							for (int i = 0; i < luggages.size; i++) {
                                if (fixture.getBody().equals(
										luggages.get(i).actorBody)) {
									// A VIP luggage hit fails the level, any other costs a star
									if (luggages.get(i).isVIP()) {
										gameScreen.failLevel("VIPReason");
									} else {
										gameScreen.removeStar();
									}
									// The type is the text after the last underscore, e.g.
									// "luggage_dog" gives "dog", which names the burned region and
									// adds a dog.
									String type = aux.substring(aux.lastIndexOf('_') + 1, aux.length());
									// Scaled by 9 into drawing coordinates, like the emitter
									// sprites.
									Vector2 position = fixture.getBody().getPosition().cpy().scl(9);
									burnLuggage(type,
											position,
											fixture.getBody().getAngle() * MathUtils.radiansToDegrees);
									if (type.equals("dog")) {
										addDog(position);
                                    }
                                    // The luggage releases its bodies and leaves the list; i--
                                    // keeps the loop index valid after removeIndex.
                                    luggages.get(i).dispose(world);
                                    luggages.removeIndex(i);
                                    i--;
                                }
                            }
                        }
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                    return 0;
                }

            }, rayFixedPos0, rayFixedPos1);
        }

		sb.begin();

		int i;
		// Bottom-left drawing corner of each emitter is (centre - radius) * 9, e.g. centre (10, 5)
		// gives (70.56, 25.56).
		Vector2[] positions = new Vector2[circleBodies.length];
		for (i = 0; i < positions.length; i++) {
			positions[i] = new Vector2(
					(circleBodies[i].getPosition().x - elementRadius) * 9,
					(circleBodies[i].getPosition().y - elementRadius) * 9);
		}

		// Adding half of size gives back the centre scaled by 9, e.g. (90, 45) for the example
		// above.
		Vector2[] originPositions = new Vector2[circleBodies.length];
		for (i = 0; i < originPositions.length; i++) {
			originPositions[i] = positions[i].cpy().add(
					size.cpy().scl(0.5f));
        }

        // Vectors between the centres in both directions; their angle() in degrees turns each
        // emitter to face the other.
        Vector2[] distances = new Vector2[circleBodies.length];
        distances[0] = originPositions[1].cpy().sub(originPositions[0]);
        distances[1] = originPositions[0].cpy().sub(originPositions[1]);

        leftCircle.setRot(distances[0].angle());
        leftCircle.setPos(positions[0]);
        if (rayOn) {
			// When flipped the ray-end textures swap sides, so the ends alternate every flipLimit
			// seconds.
			locateRay(flip ? rayRight : rayLeft, leftCircle);
        }

        rightCircle.setRot(distances[1].angle());
        rightCircle.setPos(positions[1]);
        if (rayOn) {
			locateRay(flip ? rayLeft : rayRight, rightCircle);
        }

        // During the spark both emitters are drawn at the aura scale between auraShader.begin and
        // end, with the normal batch closed around that pass, then reset to scale 1 and drawn
        // again below.
        if (sparkOn) {
			leftCircle.setScale(auraShader.getAuraScale());
			rightCircle.setScale(auraShader.getAuraScale());
            sb.end();
            auraShader.begin(sb);
            leftCircle.draw(sb);
            rightCircle.draw(sb);
            auraShader.end(sb);
            sb.begin();
			leftCircle.setScale(1);
			rightCircle.setScale(1);
        }

        if (rayOn) {
	        rayLeft.draw(sb);
	        rayRight.draw(sb);
	
			// The middle piece is drawn only when the two end sprites' boxes do not overlap.
			if (!rayLeft.getCollision(rayRight.sprite
					.getBoundingRectangle())) {
		        // Gap between the end pieces: centre distance minus half of each emitter width and
		        // 0.9 of each end width; the middle sprite is stretched along x to this length.
		        float middleDistance = distances[0].len()
                        - (leftCircle.getWidth() * 0.5f + rightCircle.getWidth() * 0.5f)
                        - rayLeft.getWidth() * 0.9f - rayRight.getWidth() * 0.9f;
	
		        if (flip) {
					// Its centre is placed at the midpoint between the emitter centres, and it is
					// rotated along the line joining them.
					rayMiddleFlip.setPos(originPositions[0]
		                    .cpy().add(
                                    distances[0].cpy().scl(0.5f)
                                            .sub(new Vector2(rayMiddleFlip.getWidth() * 0.5f,
                                                    rayMiddleFlip.getHeight() * 0.5f))));
					rayMiddleFlip.setRot(distances[0].angle());
					rayMiddleFlip.setScale(middleDistance
		                    / rayMiddleFlip.getWidth(), 1);
					rayMiddleFlip.draw(sb);
                } else {
			        rayMiddle.setPos(originPositions[0].cpy()
                            .add(distances[0]
                                    .cpy()
                                    .scl(0.5f)
                                    .sub(new Vector2(
                                            rayMiddle.getWidth() * 0.5f, rayMiddle
                                                    .getHeight() * 0.5f))));
			        rayMiddle.setRot(distances[0].angle());
			        rayMiddle.setScale(middleDistance
                            / rayMiddle.getWidth(), 1);
			        rayMiddle.draw(sb);
		        }
			}
        }

        // Emitters are drawn after the ray, so they cover its ends.
        leftCircle.draw(sb);
        rightCircle.draw(sb);

        if (drawBurned) {
			burnedSprite.draw(sb);
        }

        for (i = 0; i < dogs.size; i++) {
			dogs.get(i).draw(sb);
        }
    }

    /**
     * Puts a ray end on the emitter's facing edge: origin leads from the sprite position to the
     * centre, then circle.getWidth() - origin.x, turned by the emitter's angle, reaches the edge.
     * Subtracting the ray's origin x and half its height lines its origin up with that point.
     */
    private void locateRay(SpritePlus ray, SpritePlus circle) {
		ray.setRot(circle.getRot());
		ray.setPos(circle
                .getPos()
                .add(origin)
                .add(new Vector2(circle.getWidth() - origin.x, 0)
                        .rotate(ray.getRot())));
		ray.setPos(ray.getPos().sub(ray.sprite.getOriginX(),
				ray.getHeight() * 0.5f));
    }

	/**
	 * Destroys both emitter bodies in the given world and releases the aura shader.
	 */
	@Override
	public void dispose(World world) {
		for (int i = 0; i < circleBodies.length; i++) {
            world.destroyBody(circleBodies[i]);
        }
        auraShader.dispose();
    }
}
