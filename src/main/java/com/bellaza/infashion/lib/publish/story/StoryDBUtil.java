/*
 * Persists publishing drafts in a local greenDAO database across four tables: a Publisher row per
 * logged-in user, Story rows owned by a publisher, Node rows owned by a story and Image rows owned
 * by a node, each linked by its parent's row id. Each level is stored as a JSON column, with
 * fastjson filters stripping the child list so that nodes and images live only in their own tables
 * and are re-attached when beans are rebuilt on read. Insert and merge methods write the new row
 * id back onto the passed bean (id, or idOne for images), and later update calls find rows by that
 * id, so inserts must come before updates. handleRemoteStory merges server data by remote id down
 * the story, node and image levels, while getUnfinishedStories reads drafts back as nested beans.
 * Every method except the constructor, including both filters, first asks PatchProxy whether a
 * redirect is registered for its numeric id and, if so, returns the dispatched result instead of
 * running its body.
 */
package com.bellaza.infashion.lib.publish.story;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.bellaza.infashion.lib.bean.story.BeanStory;
import com.bellaza.infashion.lib.bean.story.BeanStoryNode;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.dao.DaoSession;
import com.bellaza.infashion.lib.publish.dao.Image;
import com.bellaza.infashion.lib.publish.dao.ImageDao;
import com.bellaza.infashion.lib.publish.dao.Node;
import com.bellaza.infashion.lib.publish.dao.NodeDao;
import com.bellaza.infashion.lib.publish.dao.Publisher;
import com.bellaza.infashion.lib.publish.dao.PublisherDao;
import com.bellaza.infashion.lib.publish.dao.Story;
import com.bellaza.infashion.lib.publish.dao.StoryDao;
import com.bellaza.infashion.lib.publish.util.PublishDBManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoryDBUtil {
	/**
	 * Session from PublishDBManager obtained once in the constructor; every DAO used below comes
	 * from it, so all reads and writes of one instance go to the same database.
	 */
	private DaoSession mDaoSession;
	/**
	 * Read only by deleteDirtyData, which has no context parameter; the other publisher lookups
	 * use the context they are given.
	 */
	private Context mContext;

	/**
	 * Values of the status column. The insert methods set success on nodes and images that already
	 * have a remote id, and the unfinished-story queries exclude delete and complete while keeping
	 * null and every other value.
	 */
	public static final String STATUS_DELETE = "delete";
	public static final String STATUS_DRAFT = "draft";
	public static final String STATUS_COMPLETE = "complete";
	public static final String STATUS_SUCCESS = "success";
	/**
	 * Shared redirect handle passed to each method's PatchProxy check.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public StoryDBUtil(Context context) {
		mContext = context;
		mDaoSession = PublishDBManager.getInstance(context).getDaoSession();
	}

	/**
	 * Inserts a Story row owned by the publisher row pId, storing the bean as JSON without its
	 * nodes. Status is left unset, so the row counts as unfinished until updateStoryStatus sets
	 * delete or complete. Nodes are not written here; callers follow with insertNodes.
	 */
	public Story insertStory(BeanStory beanStory, long pId) {
		if (PatchProxy.isSupport(new Object[] { beanStory, pId }, this, changeQuickRedirect, false, 11104,
				new Class[] { BeanStory.class, long.class }, Story.class)) {
			return (Story) PatchProxy.accessDispatch(new Object[] { beanStory, pId }, this, changeQuickRedirect,
					false, 11104, new Class[] { BeanStory.class, long.class }, Story.class);
		}
		Story story = new Story();
		story.setUid(pId);
		// nodeFilters drops the nodes list, which getUnfinishedStories later re-attaches from the
		// Node table.
		story.setJson(JSON.toJSONString(beanStory, nodeFilters));
		if (!TextUtils.isEmpty(beanStory.remoteId)) {
			story.setRemote_id(beanStory.remoteId);
		}
		mDaoSession.getStoryDao().insert(story);
		// greenDAO fills in the row id on insert; copying it to the bean lets updateStory and
		// updateStoryStatus find this row later.
		beanStory.id = story.getId();
		return story;
	}

	/**
	 * Inserts one Node row under story sId and then all of its images under the new node id; the
	 * node's images list must not be null, since insertImages calls size() on it.
	 */
	public Node insertNode(BeanStoryNode storyNode, long sId) {
		if (PatchProxy.isSupport(new Object[] { storyNode, sId }, this, changeQuickRedirect, false, 11105,
				new Class[] { BeanStoryNode.class, long.class }, Node.class)) {
			return (Node) PatchProxy.accessDispatch(new Object[] { storyNode, sId }, this, changeQuickRedirect, false,
					11105, new Class[] { BeanStoryNode.class, long.class }, Node.class);
		}
		Node node = new Node();
		node.setStory_id(sId);
		node.setJson(JSON.toJSONString(storyNode, imageFilters));
		// A node that already has a remote id is marked success at once, so only locally created
		// nodes start with no status.
		if (!TextUtils.isEmpty(storyNode.remoteId)) {
			node.setRemote_id(storyNode.remoteId);
			node.setStatus(STATUS_SUCCESS);
		}
		mDaoSession.getNodeDao().insert(node);
		// The id must be on the bean before insertImages runs, because it becomes each image's
		// node_id.
		storyNode.id = node.getId();
		insertImages(storyNode.images, storyNode.id);
		return node;
	}

	/**
	 * Single-image counterpart of insertImages; the image is serialized whole because it has no
	 * child list to strip. The row id lands in idOne, the field every image lookup here keys on.
	 */
	public Image insertImage(BeanStoryNodeImage image, long nId) {
		if (PatchProxy.isSupport(new Object[] { image, nId }, this, changeQuickRedirect, false, 11106,
				new Class[] { BeanStoryNodeImage.class, long.class }, Image.class)) {
			return (Image) PatchProxy.accessDispatch(new Object[] { image, nId }, this, changeQuickRedirect, false,
					11106, new Class[] { BeanStoryNodeImage.class, long.class }, Image.class);
		}
		Image dbImage = new Image();
		dbImage.setNode_id(nId);
		dbImage.setJson(JSON.toJSONString(image));
		if (!TextUtils.isEmpty(image.remoteId)) {
			dbImage.setRemote_id(image.remoteId);
			dbImage.setStatus(STATUS_SUCCESS);
		}
		mDaoSession.getImageDao().insert(dbImage);
		image.idOne = dbImage.getId();
		return dbImage;
	}

	/**
	 * 新增节点数据
	 */
	public void insertNodes(List<BeanStoryNode> beanNodes, long storyId) {
		if (PatchProxy.isSupport(new Object[] { beanNodes, storyId }, this, changeQuickRedirect, false, 11107,
				new Class[] { List.class, long.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { beanNodes, storyId }, this, changeQuickRedirect, false, 11107,
					new Class[] { List.class, long.class }, void.class);
			return;
		}
		// Builds every Node first and writes them in one transaction, then copies ids back by
		// index; this relies on insertInTx setting each entity's key and on nodeList keeping the
		// order of beanNodes. Example: beans [a, b] stored as rows 7 and 8 give a.id 7 and b.id 8,
		// and each bean's images are then inserted under 7 and 8. A null beanNodes or a null
		// images list throws.
		List<Node> nodeList = new ArrayList<Node>();
		int len = beanNodes.size();
		for (int i = 0; i < len; i++) {
			BeanStoryNode bean = beanNodes.get(i);
			Node node = new Node();
			node.setStory_id(storyId);
			node.setJson(JSON.toJSONString(bean, imageFilters));
			if (!TextUtils.isEmpty(bean.remoteId)) {
				node.setRemote_id(bean.remoteId);
				node.setStatus(STATUS_SUCCESS);
			}
			nodeList.add(node);
		}
		// The nodes share one transaction; each node's images are inserted afterwards in their own
		// transactions, so a failure there leaves the nodes already written.
		mDaoSession.getNodeDao().insertInTx(nodeList);
		for (int j = 0; j < len; j++) {
			beanNodes.get(j).id = nodeList.get(j).getId();
			insertImages(beanNodes.get(j).images, nodeList.get(j).getId());
		}
	}

	/**
	 * 新增图片数据
	 */
	public void insertImages(List<BeanStoryNodeImage> beanImages, long nodeId) {
		if (PatchProxy.isSupport(new Object[] { beanImages, nodeId }, this, changeQuickRedirect, false, 11108,
				new Class[] { List.class, long.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { beanImages, nodeId }, this, changeQuickRedirect, false, 11108,
					new Class[] { List.class, long.class }, void.class);
			return;
		}
		// Batch counterpart of insertImage: all rows go in one transaction under nodeId, and each
		// bean's idOne is set from the row at the same index. A null list throws.
		List<Image> dbImages = new ArrayList<Image>();
		int len = beanImages.size();
		for (int i = 0; i < len; i++) {
			BeanStoryNodeImage bean = beanImages.get(i);
			Image node = new Image();
			node.setNode_id(nodeId);
			node.setJson(JSON.toJSONString(bean));
			if (!TextUtils.isEmpty(bean.remoteId)) {
				node.setRemote_id(bean.remoteId);
				node.setStatus(STATUS_SUCCESS);
			}
			dbImages.add(node);
		}
		mDaoSession.getImageDao().insertInTx(dbImages);
		for (int j = 0; j < len; j++) {
			beanImages.get(j).idOne = dbImages.get(j).getId();
		}
	}

	/**
	 * Returns the Publisher row for the logged-in user, creating it on first use, and returns null
	 * when the login data has no user id. The token is written only when the row is created, so a
	 * later token is not stored on an existing row.
	 */
	public Publisher selectPublisher(Context context) {
		if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, 11109,
				new Class[] { Context.class }, Publisher.class)) {
			return (Publisher) PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, false,
					11109, new Class[] { Context.class }, Publisher.class);
		}
		String uid = LoginPrefs.getInstance(context).getLoginData().id;
		String token = LoginPrefs.getInstance(context).getLoginData()._token;
		if (TextUtils.isEmpty(uid)) {
			return null;
		}

		PublisherDao dao = mDaoSession.getPublisherDao();
		QueryBuilder<Publisher> qb = dao.queryBuilder();
		qb.where(PublisherDao.Properties.Uid.eq(uid));
		List<Publisher> publishers = qb.list();
		// With no row yet for this uid, a new one is inserted with the current token; otherwise
		// the first match is returned as is.
		if (publishers == null || publishers.size() <= 0) {
			Publisher pub = new Publisher();
			pub.setUid(uid);
			pub.setToken(token);
			dao.insert(pub);
			return pub;
		} else {
			return publishers.get(0);
		}
	}

	/**
	 * Updates the status and remote id of the image row with id beanImg.idOne, and its stored JSON
	 * on success or complete; an empty status or remoteId leaves that column as it is. Example:
	 * (img, success, r9) sets all three, while (img, draft, null) changes only the status.
	 */
	public void updateImage(BeanStoryNodeImage beanImg, String status, String remoteId) {
		if (PatchProxy.isSupport(new Object[] { beanImg, status, remoteId }, this, changeQuickRedirect, false, 11110,
				new Class[] { BeanStoryNodeImage.class, String.class, String.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { beanImg, status, remoteId }, this, changeQuickRedirect, false,
					11110, new Class[] { BeanStoryNodeImage.class, String.class, String.class }, void.class);
			return;
		}
		// An idOne of 0 means the bean was never stored, so there is no row to update.
		if (beanImg.idOne == 0) {
			return;
		}
		ImageDao dao = mDaoSession.getImageDao();
		QueryBuilder<Image> qb = dao.queryBuilder();
		qb.where(ImageDao.Properties.Id.eq(beanImg.idOne));
		List<Image> images = qb.list();
		if (images != null && images.size() > 0) {
			if (!TextUtils.isEmpty(status)) {
				images.get(0).setStatus(status);
			}
			if (!TextUtils.isEmpty(remoteId)) {
				images.get(0).setRemote_id(remoteId);
			}
			// JSON is rewritten only for these two statuses, so intermediate status changes keep
			// the last saved image data.
			if (STATUS_SUCCESS.equals(status) || STATUS_COMPLETE.equals(status)) {
				images.get(0).setJson(JSON.toJSONString(beanImg));
			}
			dao.update(images.get(0));
		}
	}

	/**
	 * Rewrites only the JSON of each image found by idOne, leaving status and remote id alone;
	 * beans whose row is missing are skipped, and a null list is a no-op.
	 */
	public void updateImages(List<BeanStoryNodeImage> images) {
		if (PatchProxy.isSupport(new Object[] { images }, this, changeQuickRedirect, false, 11111,
				new Class[] { List.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { images }, this, changeQuickRedirect, false, 11111, new Class[] {
					List.class}, void.class);
			return;
		}
		if (images == null) {
			return;
		}
		int size = images.size();
		for (int i = 0; i < size; i++) {
			BeanStoryNodeImage beanImage = images.get(i);
			ImageDao dao = mDaoSession.getImageDao();
			QueryBuilder<Image> qb = dao.queryBuilder();
			qb.where(ImageDao.Properties.Id.eq(beanImage.idOne));
			Image dbImage = qb.unique();
			if (dbImage != null) {
				dbImage.setJson(JSON.toJSONString(beanImage));
				dao.update(dbImage);
			}
		}
	}

	/**
	 * Status and remote-id counterpart of updateImage for nodes; unlike updateImage it never
	 * rewrites the node JSON, which updateNodes does. An id of 0 or a missing row does nothing.
	 */
	public void updateNode(BeanStoryNode storyNode, String status, String remoteId) {
		if (PatchProxy.isSupport(new Object[] { storyNode, status, remoteId }, this, changeQuickRedirect, false, 11112,
				new Class[] { BeanStoryNode.class, String.class, String.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { storyNode, status, remoteId }, this, changeQuickRedirect, false,
					11112, new Class[] { BeanStoryNode.class, String.class, String.class }, void.class);
			return;
		}
		if (storyNode.id == 0) {
			return;
		}
		NodeDao dao = mDaoSession.getNodeDao();
		QueryBuilder<Node> qb = dao.queryBuilder();
		qb.where(NodeDao.Properties.Id.eq(storyNode.id));
		Node node = qb.unique();
		if (node == null) {
			return;
		}
		if (!TextUtils.isEmpty(status)) {
			node.setStatus(status);
		}
		if (!TextUtils.isEmpty(remoteId)) {
			node.setRemote_id(remoteId);
		}
		dao.update(node);
	}

	/**
	 * Rewrites the JSON of each node found by its bean id, with images stripped as on insert;
	 * status and remote id are untouched, and a null list does nothing.
	 */
	public void updateNodes(List<BeanStoryNode> nodes) {
		if (PatchProxy.isSupport(new Object[] { nodes }, this, changeQuickRedirect, false, 11113,
				new Class[] { List.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { nodes }, this, changeQuickRedirect, false, 11113, new Class[] { List.class}, void.class);
			return;
		}
		if (nodes == null) {
			return;
		}
		int size = nodes.size();
		for (int i = 0; i < size; i++) {
			BeanStoryNode node = nodes.get(i);
			NodeDao dao = mDaoSession.getNodeDao();
			QueryBuilder<Node> qb = dao.queryBuilder();
			qb.where(NodeDao.Properties.Id.eq(node.id));
			Node dbNode = qb.unique();
			if (dbNode != null) {
				dbNode.setJson(JSON.toJSONString(node, imageFilters));
				dao.update(dbNode);
			}
		}
	}

	/**
	 * Sets status and remote id on story row sId, skipping empty values and doing nothing for id 0
	 * or a missing row. Setting delete or complete takes the story out of getUnfinishedStories and
	 * deleteDirtyData.
	 */
	public void updateStoryStatus(long sId, String status, String remoteId) {
		if (PatchProxy.isSupport(new Object[] { sId, status, remoteId }, this, changeQuickRedirect, false, 11114,
				new Class[] { long.class, String.class, String.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { sId, status, remoteId }, this, changeQuickRedirect, false, 11114,
					new Class[] { long.class, String.class, String.class }, void.class);
			return;
		}
		if (sId == 0) {
			return;
		}
		StoryDao dao = mDaoSession.getStoryDao();
		QueryBuilder<Story> qb = dao.queryBuilder();
		qb.where(StoryDao.Properties.Id.eq(sId));
		Story story = qb.unique();
		if (story == null) {
			return;
		}
		if (!TextUtils.isEmpty(status)) {
			story.setStatus(status);
		}
		if (!TextUtils.isEmpty(remoteId)) {
			story.setRemote_id(remoteId);
		}
		dao.update(story);
	}

	/**
	 * Refreshes only the story's own JSON, found by beanStory.id; its nodes must be saved
	 * separately with updateNodes or insertNodes. Returns null when no row has that id.
	 */
	public Story updateStory(BeanStory beanStory) {
		if (PatchProxy.isSupport(new Object[] { beanStory }, this, changeQuickRedirect, false, 11115,
				new Class[] { BeanStory.class }, Story.class)) {
			return (Story) PatchProxy.accessDispatch(new Object[] { beanStory }, this, changeQuickRedirect, false,
					11115, new Class[] { BeanStory.class }, Story.class);
		}
		long sId = beanStory.id;
		StoryDao dao = mDaoSession.getStoryDao();
		QueryBuilder<Story> qb = dao.queryBuilder();
		qb.where(StoryDao.Properties.Id.eq(sId));
		Story story = qb.unique();
		if (story == null) {
			return null;
		}
		story.setJson(JSON.toJSONString(beanStory, nodeFilters));
		dao.update(story);
		return story;
	}

	/**
	 * Merges a story from the server into the local tables, keyed by remote id. A match updates
	 * the first such row and merges its nodes one by one; no match inserts a new story for the
	 * current publisher, with all its nodes as new rows. Either way beanStory.id ends up as the
	 * local row id, and a story with no remote id, or with no logged-in user, is not stored.
	 */
	public void handleRemoteStory(Context context, BeanStory beanStory) {
		if (PatchProxy.isSupport(new Object[] { context, beanStory }, this, changeQuickRedirect, false, 11116,
				new Class[] { Context.class, BeanStory.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { context, beanStory }, this, changeQuickRedirect, false, 11116,
					new Class[] { Context.class, BeanStory.class }, void.class);
			return;
		}
		if (TextUtils.isEmpty(beanStory.remoteId)) {
			return;
		}
		StoryDao dao = mDaoSession.getStoryDao();
		QueryBuilder<Story> qb = dao.queryBuilder();
		qb.where(StoryDao.Properties.Remote_id.eq(beanStory.remoteId));
		List<Story> stories = qb.list();
		if (stories != null && stories.size() > 0) {
			stories.get(0).setJson(JSON.toJSONString(beanStory, nodeFilters));
			// The JSON was built before the node ids were assigned; this holds up only because
			// nodeFilters leaves nodes out of it.
			handleRemoteNodes(stories.get(0).getId(), beanStory.nodes);
			dao.update(stories.get(0));
			beanStory.id = stories.get(0).getId();
		} else {
			Publisher publisher = selectPublisher(context);
			if (publisher != null) {
				// insertStory leaves status unset, so a story that is new from the server is
				// listed by getUnfinishedStories until its status is set.
				Story story = insertStory(beanStory, publisher.getId());
				if (story != null) {
					beanStory.id = story.getId();
					// The new-story path uses insertNodes, which does not look up existing nodes
					// by remote id, unlike handleRemoteNodes on the update path.
					insertNodes(beanStory.nodes, story.getId());
				}
			}
		}
	}

	/**
	 * Merges each node in order under story sId; nodes must not be null.
	 */
	public void handleRemoteNodes(long sId, List<BeanStoryNode> nodes) {
		if (PatchProxy.isSupport(new Object[] { sId, nodes }, this, changeQuickRedirect, false, 11117,
				new Class[] { long.class, List.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { sId, nodes }, this, changeQuickRedirect, false, 11117,
					new Class[] { long.class, List.class }, void.class);
			return;
		}
		int size = nodes.size();
		for (int i = 0; i < size; i++) {
			BeanStoryNode node = nodes.get(i);
			handleRemoteNode(sId, node);
		}
	}

	/**
	 * Reuses a node row whose remote id matches, searching all stories rather than only sId, and
	 * updates its JSON and images. Otherwise it inserts the node under sId with insertNode, which
	 * also inserts its images as new rows. An existing row keeps its story_id and status.
	 */
	public void handleRemoteNode(long sId, BeanStoryNode node) {
		if (PatchProxy.isSupport(new Object[] { sId, node }, this, changeQuickRedirect, false, 11118,
				new Class[] { long.class, BeanStoryNode.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { sId, node }, this, changeQuickRedirect, false, 11118,
					new Class[] { long.class, BeanStoryNode.class }, void.class);
			return;
		}
		NodeDao dbNodes = mDaoSession.getNodeDao();
		QueryBuilder<Node> nodesQB = dbNodes.queryBuilder();
		// A node without a remote id can't be matched, so it always becomes a new row.
		if (!TextUtils.isEmpty(node.remoteId)) {
			nodesQB.where(NodeDao.Properties.Remote_id.eq(node.remoteId));
			List<Node> dbnodes = nodesQB.list();
			if (dbnodes != null && dbnodes.size() > 0) {
				dbnodes.get(0).setJson(JSON.toJSONString(node, imageFilters));
				// Images are merged before the node is saved; only the node's JSON, without
				// images, goes into its row.
				handleRemoteImages(dbnodes.get(0).getId(), node.images);
				dbNodes.update(dbnodes.get(0));
				node.id = dbnodes.get(0).getId();
				return;
			}
		}
		Node result = insertNode(node, sId);
		if (result != null) {
			node.id = result.getId();
		}
	}

	/**
	 * Merges each image in order under node nId; images must not be null.
	 */
	public void handleRemoteImages(long nId, List<BeanStoryNodeImage> images) {
		if (PatchProxy.isSupport(new Object[] { nId, images }, this, changeQuickRedirect, false, 11119,
				new Class[] { long.class, List.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { nId, images }, this, changeQuickRedirect, false, 11119,
					new Class[] { long.class, List.class }, void.class);
			return;
		}
		int size = images.size();
		for (int i = 0; i < size; i++) {
			BeanStoryNodeImage image = images.get(i);
			handleRemoteImage(nId, image);
		}
	}

	/**
	 * Reuses the first image row with the same remote id, from any node, replacing only its JSON
	 * and keeping its node_id and status. Otherwise it inserts a new row under nId, which is
	 * marked success when it has a remote id.
	 */
	public void handleRemoteImage(long nId, BeanStoryNodeImage image) {
		if (PatchProxy.isSupport(new Object[] { nId, image }, this, changeQuickRedirect, false, 11120,
				new Class[] { long.class, BeanStoryNodeImage.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { nId, image }, this, changeQuickRedirect, false, 11120,
					new Class[] { long.class, BeanStoryNodeImage.class }, void.class);
			return;
		}
		ImageDao dbImages = mDaoSession.getImageDao();
		QueryBuilder<Image> imagesQB = dbImages.queryBuilder();
		if (!TextUtils.isEmpty(image.remoteId)) {
			imagesQB.where(ImageDao.Properties.Remote_id.eq(image.remoteId));
			List<Image> dbImgs = imagesQB.list();
			if (dbImgs != null && dbImgs.size() > 0) {
				dbImgs.get(0).setJson(JSON.toJSONString(image));
				dbImages.update(dbImgs.get(0));
				image.idOne = dbImgs.get(0).getId();
				return;
			}
		}
		Image result = insertImage(image, nId);
		if (result != null) {
			image.idOne = result.getId();
		}
	}

	/**
	 * Returns the current publisher's stories whose status is null or anything other than delete
	 * or complete, keyed by story row id, each rebuilt from JSON with its nodes and their images
	 * re-attached. Returns null, not an empty map, when there is no logged-in user. Example: rows
	 * with status null, draft and success are returned; delete and complete are not.
	 */
	public Map<Long, BeanStory> getUnfinishedStories(Context context) {
		if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, 11121,
				new Class[] { Context.class }, Map.class)) {
			return (Map<Long, BeanStory>) PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect,
					false, 11121, new Class[] { Context.class }, Map.class);
		}
		Publisher publisher = selectPublisher(context);
		if (publisher != null) {
			Map<Long, BeanStory> stories = new HashMap<Long, BeanStory>();
			StoryDao dbStories = mDaoSession.getStoryDao();
			QueryBuilder<Story> storiesQB = dbStories.queryBuilder();
			// The isNull branch is needed because in SQL a NULL status makes both notEq tests
			// unknown, which would drop stories that were never given a status.
			storiesQB.where(StoryDao.Properties.Uid.eq(publisher.getId()),
					storiesQB.or(StoryDao.Properties.Status.isNull(), storiesQB.and(
							StoryDao.Properties.Status.notEq(STATUS_DELETE),
							StoryDao.Properties.Status.notEq(STATUS_COMPLETE))));
			List<Story> dbStroies = storiesQB.list();
			if (dbStroies != null && dbStroies.size() > 0) {
				int size = dbStroies.size();
				for (int i = 0; i < size; i++) {
					Story story = dbStroies.get(i);
					List<BeanStoryNode> nodes = getUnfinishedNodes(story.getId());
					// The stored JSON has no nodes and may predate the row id, so both are set
					// from the row and the Node table.
					BeanStory beanStory = JSON.parseObject(story.getJson(), BeanStory.class);
					beanStory.id = story.getId();
					beanStory.nodes = nodes;
					stories.put(story.getId(), beanStory);
				}
			}
			return stories;
		}
		return null;
	}

	/**
	 * Deletes the current publisher's story rows that match the same filter as
	 * getUnfinishedStories, one delete per row; Node and Image rows are not touched here. Does
	 * nothing without a logged-in user.
	 */
	public void deleteDirtyData() {
		if (PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 11122,
				new Class[] {  }, void.class)) {
			PatchProxy.accessDispatch(new Object[] {  }, this, changeQuickRedirect, false, 11122,
					new Class[] {  }, void.class);
			return;
		}
		Publisher publisher = selectPublisher(mContext);
		if (publisher != null) {
			StoryDao dbStories = mDaoSession.getStoryDao();
			QueryBuilder<Story> storiesQB = dbStories.queryBuilder();
			storiesQB.where(StoryDao.Properties.Uid.eq(publisher.getId()),
					storiesQB.or(StoryDao.Properties.Status.isNull(), storiesQB.and(
							StoryDao.Properties.Status.notEq(STATUS_DELETE),
							StoryDao.Properties.Status.notEq(STATUS_COMPLETE))));
			List<Story> dbStroies = storiesQB.list();
			if (dbStroies != null && dbStroies.size() > 0) {
				for (int i = 0; i < dbStroies.size(); i++) {
					dbStories.delete(dbStroies.get(i));
				}
			}
		}
	}

	/**
	 * Returns every node row of story sId, with no status filter despite the name, each parsed
	 * from JSON and given its row id and images. Always returns a list, empty when the story has
	 * no nodes.
	 */
	public List<BeanStoryNode> getUnfinishedNodes(long sId) {
		if (PatchProxy.isSupport(new Object[] { sId }, this, changeQuickRedirect, false, 11123,
				new Class[] { long.class }, List.class)) {
			return (List<BeanStoryNode>) PatchProxy.accessDispatch(new Object[] { sId }, this, changeQuickRedirect,
					false, 11123, new Class[] { long.class }, List.class);
		}
		List<BeanStoryNode> nodes = new ArrayList<BeanStoryNode>();
		QueryBuilder<Node> nodeQB = mDaoSession.getNodeDao().queryBuilder();
		nodeQB.where(NodeDao.Properties.Story_id.eq(sId));
		List<Node> dbNodes = nodeQB.list();
		if (dbNodes != null && dbNodes.size() > 0) {
			int size = dbNodes.size();
			for (int i = 0; i < size; i++) {
				Node dbNode = dbNodes.get(i);
				List<BeanStoryNodeImage> images = getUnfinishedImages(dbNode.getId());
				// Images come from their own table because imageFilters kept them out of this
				// JSON.
				BeanStoryNode bean = JSON.parseObject(dbNode.getJson(), BeanStoryNode.class);
				bean.id = dbNode.getId();
				bean.images = images;
				nodes.add(bean);
			}
		}
		return nodes;
	}

	/**
	 * Returns every image row of node nId, with no status filter, each parsed from JSON and given
	 * its row id as idOne; the list is empty when there are none.
	 */
	public List<BeanStoryNodeImage> getUnfinishedImages(long nId) {
		if (PatchProxy.isSupport(new Object[] { nId }, this, changeQuickRedirect, false, 11124,
				new Class[] { long.class }, List.class)) {
			return (List<BeanStoryNodeImage>) PatchProxy.accessDispatch(new Object[] { nId }, this, changeQuickRedirect,
					false, 11124, new Class[] { long.class }, List.class);
		}
		List<BeanStoryNodeImage> images = new ArrayList<BeanStoryNodeImage>();
		QueryBuilder<Image> imageQB = mDaoSession.getImageDao().queryBuilder();
		imageQB.where(ImageDao.Properties.Node_id.eq(nId));
		List<Image> dbImages = imageQB.list();
		if (dbImages != null && dbImages.size() > 0) {
			int size = dbImages.size();
			for (int i = 0; i < size; i++) {
				Image dbImage = dbImages.get(i);
				BeanStoryNodeImage bean = JSON.parseObject(dbImage.getJson(), BeanStoryNodeImage.class);
				bean.idOne = dbImage.getId();
				// Only the status column decides this; for other statuses bean.status keeps
				// whatever the stored JSON held.
				if (STATUS_SUCCESS.equals(dbImage.getStatus())) {
					// already uploaded
					bean.status = 2001;
				}
				images.add(bean);
			}
		}
		return images;
	}

	/**
	 * Looks up an image by row id and then its node by the image's node_id; returns null if either
	 * row is missing.
	 */
	public Node getImageBelongNode(long imageId) {
		if (PatchProxy.isSupport(new Object[] { imageId }, this, changeQuickRedirect, false, 11125,
				new Class[] { long.class }, Node.class)) {
			return (Node) PatchProxy.accessDispatch(new Object[] { imageId }, this, changeQuickRedirect, false, 11125,
					new Class[] { long.class }, Node.class);
		}
		ImageDao dbImages = mDaoSession.getImageDao();
		NodeDao dbNodes = mDaoSession.getNodeDao();
		QueryBuilder<Image> imageQB = dbImages.queryBuilder();
		QueryBuilder<Node> nodeQB = dbNodes.queryBuilder();
		imageQB.where(ImageDao.Properties.Id.eq(imageId));
		Image dbImage = imageQB.unique();
		if (dbImage != null) {
			long nodeId = dbImage.getNode_id();
			nodeQB.where(NodeDao.Properties.Id.eq(nodeId));
			Node dbNode = nodeQB.unique();
			return dbNode;
		}
		return null;
	}

	// Leaves out "nodes" when serializing a story; nodes are stored in their own table
	private PropertyFilter filterNode = new PropertyFilter() {
		// This anonymous class has its own static redirect field, separate from the outer
		// changeQuickRedirect, and apply passes it to its PatchProxy check.
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public boolean apply(Object object, String name, Object value) {
			if (PatchProxy.isSupport(new Object[] { object, name, value }, this, changeQuickRedirect, false, 11126,
					new Class[] { Object.class, String.class, Object.class }, boolean.class)) {
				return (Boolean) PatchProxy.accessDispatch(new Object[] { object, name, value }, this, changeQuickRedirect,
						false, 11126, new Class[] { Object.class, String.class, Object.class }, boolean.class);
			}
			// Returning false omits the property from the output; every other property, including
			// id, is kept.
			if ("nodes".equals(name)) {
				return false;
			}
			return true;
		}

	};

	// Leaves out "images" when serializing a node; images are stored in their own table
	private PropertyFilter filterImage = new PropertyFilter() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public boolean apply(Object object, String name, Object value) {
			if (PatchProxy.isSupport(new Object[] { object, name, value }, this, changeQuickRedirect, false, 11127,
					new Class[] { Object.class, String.class, Object.class }, boolean.class)) {
				return (Boolean) PatchProxy.accessDispatch(new Object[] { object, name, value }, this, changeQuickRedirect,
						false, 11127, new Class[] { Object.class, String.class, Object.class }, boolean.class);
			}
			// Same rule as filterNode, applied to the images property of nodes.
			if ("images".equals(name)) {
				return false;
			}
			return true;
		}

	};

	/**
	 * These arrays must stay below the filters: instance fields initialize in textual order, so
	 * moving them up would capture null filters. nodeFilters is used for story JSON and
	 * imageFilters for node JSON.
	 */
	SerializeFilter[] nodeFilters = new SerializeFilter[] { filterNode };
	SerializeFilter[] imageFilters = new SerializeFilter[] { filterImage };
}
