/*
 * Builds a static Box2D outline from a chain of points and draws it. Each addNode call adds a
 * circular static body at the point. From the second call on, it also adds a rectangular static
 * body joining the new point to the previous one, with GameElement user data holding the previous
 * point, the angle and the half-length. The tiled texture pieces for every joining body are then
 * recomputed into segmentsData, which render pairs by index with that user data. Positions are in
 * world units and are multiplied by 9 when drawn.
 */
package com.norradex.crazybelts.game;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;

import java.util.ArrayList;

public class GameBoard extends GameObject {

	/**
	 * Radius of each node circle and also the half-thickness of each joining box, in world units.
	 */
	private float elementRadius = 2.16f;
	private World world;

        private ArrayList<Body> boardCircleBodyList;
	/**
	 * Entry i joins circle i to circle i+1, and its index matches the entry of segmentsData that
	 * render reads.
	 */
	private ArrayList<Body> boardSegmentBodyList;

	private TextureRegion circle;
	private TextureRegion[] segment;
	private int boardID;

	public GameBoard(World world, int boardID, AssetManager assetManager) {
		this.world = world;

		boardCircleBodyList = new ArrayList<Body>();
		boardSegmentBodyList = new ArrayList<Body>();
		TextureAtlas atlas = assetManager.get(
				"data/game_level.atlas", TextureAtlas.class);
		circle = new TextureRegion(atlas.findRegion("board_limit_single"));
		segment = new TextureRegion[3];
		segment[0] = new TextureRegion(atlas.findRegion("board_segment"));
		segment[1] = new TextureRegion(
				atlas.findRegion("board_segment_single_tack"));
		segment[2] = new TextureRegion(
				atlas.findRegion("board_segment_double_tack"));

		this.boardID = boardID;
	}

	public void addNode(float x, float y) {
		BodyDef tmpCircleElementBodyDef = new BodyDef();
		tmpCircleElementBodyDef.type = BodyDef.BodyType.StaticBody;
		tmpCircleElementBodyDef.position.x = x;
		tmpCircleElementBodyDef.position.y = y;
		boardCircleBodyList.add(world.createBody(tmpCircleElementBodyDef));
		CircleShape boardCircleElementPoly = new CircleShape();
		boardCircleElementPoly.setRadius(elementRadius);

		FixtureDef fd = new FixtureDef();
		fd.shape = boardCircleElementPoly;
		fd.friction = 0f;
		fd.density = 10f;
		fd.restitution = CrazyBelts.globalRestitution;
		fd.isSensor = false;
		// Category 4 with mask 2 means these fixtures collide only with fixtures whose category
		// includes bit 2 and whose mask includes bit 4.
		fd.filter.categoryBits = 4;
		fd.filter.maskBits = 2;
		boardCircleBodyList.get(boardCircleBodyList.size() - 1).createFixture(
				fd);

		setGameElementID(boardID);

		if (boardCircleBodyList.size() > 1) {
			int lastCircleElementIndex = boardCircleBodyList.size() - 1;
			Vector2 firstCircleElementPosition = boardCircleBodyList.get(
					lastCircleElementIndex - 1).getPosition();
			Vector2 lastCircleElementPosition = boardCircleBodyList.get(
					lastCircleElementIndex).getPosition();

			// Copy taken before lastCircleElementPosition is changed in place by add further down.
			Vector2 lTmp = new Vector2(lastCircleElementPosition);
			// diff points from the new node back to the previous one; for nodes (0,0) then (10,0)
			// it is (-10,0), giving length 10 and angle 180 degrees.
			Vector2 diff = firstCircleElementPosition
					.sub(lastCircleElementPosition);
			float segmentLength = diff.len();
			float segmentAngle = diff.angle();

			BodyDef segmentElementBodyDef = new BodyDef();
			segmentElementBodyDef.type = BodyDef.BodyType.StaticBody;

			boardSegmentBodyList
					.add(world.createBody(segmentElementBodyDef));

			GameElement gE = new GameElement();
			// lTmp + diff lands on the previous node, (0,0) in the example, and length holds the
			// half-length, 5.
			gE.position = lTmp.add(diff);
			gE.angle = segmentAngle;
			gE.length = segmentLength / 2;

			PolygonShape segmentElementPoly = new PolygonShape();
			// diff is halved in place, so boxCentre is the midpoint, (5,0) in the example;
			// setAsBox takes half-extents and radians, and the body stays at the origin.
			Vector2 boxCentre = lastCircleElementPosition.add(diff.scl(0.5f));
			segmentElementPoly.setAsBox(segmentLength / 2, elementRadius,
					boxCentre, MathUtils.degreesToRadians * segmentAngle);

			FixtureDef fd2 = new FixtureDef();
			fd2.shape = segmentElementPoly;
			fd2.friction = 0f;
			fd2.density = 10f;
			fd2.restitution = 0f;
			fd2.isSensor = false;
			fd2.filter.categoryBits = 4;
			fd2.filter.maskBits = 2;
			boardSegmentBodyList.get(boardSegmentBodyList.size() - 1)
					.createFixture(fd2);

			boardSegmentBodyList.get(boardSegmentBodyList.size() - 1)
					.setUserData(gE);

			// The fixture keeps its own copy of the shape, so the native shape can be freed here.
			segmentElementPoly.dispose();
		}
		boardCircleElementPoly.dispose();

		// Every call rebuilds the tiling for all segments, not just the newest one.
		segmentsData = new Array<Array<GameBoardSegment>>();
		for (int i = 0; i < boardSegmentBodyList.size(); ++i) {
			segmentsData.add(new Array<GameBoardSegment>());
			GameElement elementUserData = (GameElement) boardSegmentBodyList
					.get(i).getUserData();
			int maxSeg = 2;

			Vector2 offset = new Vector2(
					MathUtils.cosDeg(elementUserData.angle)
							* elementUserData.length,
					MathUtils.sinDeg(elementUserData.angle)
							* elementUserData.length);
			// Start of the tiling, scaled by 9; for the example segment offset is (-5,0), so
			// lastPos is (0, -19.44).
			Vector2 lastPos = new Vector2((elementUserData.position.x
					- elementUserData.length - offset.x)
					* 9f, (elementUserData.position.y - elementRadius
					- offset.y)
					* 9f);

			int currentSegment;
			currentSegment = MathUtils.random(0, maxSeg);
			currentSegment = 0;
			float lastWidth = segment[currentSegment].getRegionWidth() * 0.5f;
			// Half-length times 9, so 2 * length is the full scaled length the pieces must cover.
			float length = elementUserData.length * 9f;

			// Each piece overlaps the previous one by one unit; with a 40-wide region (20 per
			// piece) and 2 * length = 90, four pieces are added and lastWidth ends at 96.
			while (lastWidth < 2 * length) {
				segmentsData.get(segmentsData.size - 1).add(
						new GameBoardSegment(currentSegment, lastPos,
								segment[currentSegment].getRegionWidth() * 0.5f,
								elementRadius * 2f * 9f));
				currentSegment = MathUtils.random(0, maxSeg);
				currentSegment = 0;
				lastPos.add(new Vector2(segment[currentSegment]
						.getRegionWidth() * 0.5f - 1, 0)
						.rotate(elementUserData.angle));
				lastWidth += segment[currentSegment].getRegionWidth() * 0.5f - 1;
			}
			// The last piece is cut by the overshoot, 20 - (96 - 90) = 14, so the tiling ends at
			// the segment's length; if the first piece already covers it, only this trimmed piece
			// is added.
			segmentsData
					.get(segmentsData.size - 1)
					.add(new GameBoardSegment(
							currentSegment,
							lastPos,
							segment[currentSegment].getRegionWidth() * 0.5f
									- (lastWidth - 2 * length), elementRadius
									* 2 * 9));
		}
	}

	/**
	 * segmentsData is created only in addNode, so render needs at least one addNode call first.
	 */
	public void render(SpriteBatch batch) {
		for (int i = 0; i < segmentsData.size; ++i) {
			elementUserData = (GameElement) this.boardSegmentBodyList.get(i)
					.getUserData();
			length = elementUserData.length * 9f;
			for (int j = 0; j < segmentsData.get(i).size; ++j) {
				batch.draw(segment[segmentsData.get(i).get(j).currentSegment],
						segmentsData.get(i).get(j).pos.x,
						segmentsData.get(i).get(j).pos.y, length,
						elementRadius * 9, segmentsData.get(i).get(j).size.x,
						segmentsData.get(i).get(j).size.y, 1, 1,
						elementUserData.angle);
			}
		}
		// Each node circle is drawn centred on its body at diameter elementRadius * 2 * 9, without
		// rotation.
		for (int i = 0; i < boardCircleBodyList.size(); ++i) {
			batch.draw(circle, (boardCircleBodyList.get(i).getPosition().x - elementRadius) * 9f,
                                (boardCircleBodyList.get(i).getPosition().y - elementRadius) * 9f,
					elementRadius * 9, elementRadius * 9, elementRadius * 2f
							* 9f, elementRadius * 2f * 9f, 1, 1, 0f);
		}
	}

	public void dispose(World w) {
		for (int i = 0; i < boardCircleBodyList.size(); ++i) {
			w.destroyBody(this.boardCircleBodyList.get(i));
		}

		for (int i = 0; i < boardSegmentBodyList.size(); ++i) {
			w.destroyBody(this.boardSegmentBodyList.get(i));
		}
	}

	public void update(float deltaTime) {

	}

	private GameElement elementUserData;
	private Array<Array<GameBoardSegment>> segmentsData;
	private float length;
}
