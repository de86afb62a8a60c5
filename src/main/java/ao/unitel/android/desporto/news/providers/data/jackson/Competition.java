/*
 * Holds a competition node as a persistence bean with two storage paths. Scalar properties go
 * through AndroidBean: getters call lgetInt, lgetString, lgetBoolean or lgetDate with the field's
 * name, and setters log and then call set with that name. Relation properties live in plain fields
 * that getters return directly, while their setters hand this, the value, a proceed closure and a
 * static join point to AndroidBeanInsertion's around advice, one advice method for single
 * references and another for lists. The wrapper setters unwrap parsed containers into the list
 * setters, and recursiveSetDistanceToRoot walks the loaded tree to fill the derived ordering
 * columns.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * A competition or one of its stages. GetCompetition sends the tree of a main competition
 * (children under Structure), GetMatches and GetOccurrences send competitions with their matches,
 * GetLeagueTables one with its table. The lists are stored through their relations: children
 * get parentCompetition_competitionId, matches and table rows competition_competitionId, and
 * the match sets a CompetitionMatchSet link each.
 */
@Entity
public class Competition extends AndroidBean {

	/**
	 * One static join point per relation setter, with indexes 0 to 10 in this order; each one is
	 * passed with every call of its setter so the advice can read that setter's name and
	 * parameter. They are final and are assigned only in the static block below.
	 */
	private static final JoinPoint.StaticPart setCompetitionTypeJoinPoint;
	private static final JoinPoint.StaticPart setCompetitionStageTypeJoinPoint;
	private static final JoinPoint.StaticPart setEmblemJoinPoint;
	private static final JoinPoint.StaticPart setParentCompetitionJoinPoint;
	private static final JoinPoint.StaticPart setMainCompetitionJoinPoint;
	private static final JoinPoint.StaticPart setActiveMatchSetJoinPoint;
	private static final JoinPoint.StaticPart setActiveStageJoinPoint;
	private static final JoinPoint.StaticPart setMatchSetsRealJoinPoint;
	private static final JoinPoint.StaticPart setStructureCompetitionJoinPoint;
	private static final JoinPoint.StaticPart setMatchesRealJoinPoint;
	private static final JoinPoint.StaticPart setLeagueTableRowsRealJoinPoint;

	@Id
	protected Integer competitionId;
	/**
	 * Scalar columns from name to flatTreeInListSortOrder; the accessors below never touch these
	 * fields directly, and each uses the field's own name as the key for lget and set.
	 */
	protected String name;
	protected String fullName;
	protected String initials;
	protected String editorialName;
	protected Boolean hasEditorial;
	protected Integer editorialSortOrder;
	protected Integer sortOrder;
	protected Date startDate;
	protected Date endDate;
	/**
	 * Depth of this node below the node the walk started from, 0 for that node itself;
	 * recursiveSetDistanceToRoot sets it on every walk.
	 */
	protected Integer distanceToRoot;
	/**
	 * Longest path, counted in edges, from this node down to a leaf, 0 for a leaf; it is written
	 * only when the walk is told that it covers the full tree.
	 */
	protected Integer maxDistanceToLeaf;
	/**
	 * Position of this node in a depth-first, parent-before-children listing of the full tree,
	 * taken from the shared TreeeSortInteger counter.
	 */
	protected Integer flatTreeInListSortOrder;
	/**
	 * Single references, from here down to activeStage, are kept in plain fields: getters return
	 * them as they are, and setters reach them only through the around advice and the Body
	 * methods.
	 */
	@ManyToOne
	protected CompetitionType competitionType;
	@ManyToOne
	protected CompetitionStageType competitionStageType;
	@OneToOne
	protected Media emblem;
	@ManyToOne
	protected Competition parentCompetition;
	@ManyToOne
	protected Competition mainCompetition;
	@ManyToOne
	protected MatchSet activeMatchSet;
	@ManyToOne
	protected Competition activeStage;
	/**
	 * Owning side of a many-to-many with MatchSet, filled by setMatchSets or directly by
	 * setMatchSetsReal; the advice receives the whole list at once.
	 */
	@ManyToMany
	protected List<MatchSet> matchSetsReal;
	/**
	 * Inverse side, mapped by each child's parentCompetition field, so a child listed here and its
	 * parentCompetition describe one relation; recursiveSetDistanceToRoot walks this list as the
	 * edges of the tree.
	 */
	@OneToMany(mappedBy = "parentCompetition")
	protected List<Competition> structureCompetition;
	/**
	 * Inverse side, mapped by the competition field of each Match; filled from setMatches.
	 */
	@OneToMany(mappedBy = "competition")
	protected List<Match> matchesReal;
	/**
	 * Inverse side, mapped by LeagueTableRow.competition, which is also half of that row's key, so
	 * a row's identity depends on the competition it is attached to.
	 */
	@OneToMany(mappedBy = "competition")
	protected List<LeagueTableRow> leagueTableRowsReal;

	static {
		// Built before any setter can run; the advice turns each setter name into the prefix
		// of the key columns it fills, e.g. "setCompetitionType" into "competitionType_".
		Factory factory = new Factory("Competition.java", Competition.class);
		// Each signature gives modifiers "1" (public), the setter name, the declaring class, the
		// parameter type and name, no exceptions and a void return; the final number is the join
		// point's index, 0 here, counting up to 10.
		setCompetitionTypeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCompetitionType",
				"ao.unitel.android.desporto.news.providers.data.jackson.Competition", "ao.unitel.android.desporto.news.providers.data.jackson.CompetitionType", "competitionType", "", "void"), 0);
		setCompetitionStageTypeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCompetitionStageType",
				"ao.unitel.android.desporto.news.providers.data.jackson.Competition", "ao.unitel.android.desporto.news.providers.data.jackson.CompetitionStageType", "competitionStageType", "", "void"), 1);
		setEmblemJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setEmblem",
				"ao.unitel.android.desporto.news.providers.data.jackson.Competition", "ao.unitel.android.desporto.news.providers.data.jackson.Media", "emblem", "", "void"), 2);
		setParentCompetitionJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setParentCompetition",
				"ao.unitel.android.desporto.news.providers.data.jackson.Competition", "ao.unitel.android.desporto.news.providers.data.jackson.Competition", "parentCompetition", "", "void"), 3);
		setMainCompetitionJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setMainCompetition",
				"ao.unitel.android.desporto.news.providers.data.jackson.Competition", "ao.unitel.android.desporto.news.providers.data.jackson.Competition", "mainCompetition", "", "void"), 4);
		setActiveMatchSetJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setActiveMatchSet",
				"ao.unitel.android.desporto.news.providers.data.jackson.Competition", "ao.unitel.android.desporto.news.providers.data.jackson.MatchSet", "activeMatchSet", "", "void"), 5);
		setActiveStageJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setActiveStage",
				"ao.unitel.android.desporto.news.providers.data.jackson.Competition", "ao.unitel.android.desporto.news.providers.data.jackson.Competition", "activeStage", "", "void"), 6);
		// The four list setters declare the raw java.util.List as their parameter type, which
		// matches the raw List taken by their Body methods.
		setMatchSetsRealJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setMatchSetsReal",
				"ao.unitel.android.desporto.news.providers.data.jackson.Competition", "java.util.List", "matchSetsReal", "", "void"), 7);
		setStructureCompetitionJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setStructureCompetition",
				"ao.unitel.android.desporto.news.providers.data.jackson.Competition", "java.util.List", "structureCompetition", "", "void"), 8);
		setMatchesRealJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setMatchesReal",
				"ao.unitel.android.desporto.news.providers.data.jackson.Competition", "java.util.List", "matchesReal", "", "void"), 9);
		setLeagueTableRowsRealJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setLeagueTableRowsReal",
				"ao.unitel.android.desporto.news.providers.data.jackson.Competition", "java.util.List", "leagueTableRowsReal", "", "void"), 10);
	}

	/**
	 * Reads through AndroidBean by the key "competitionId" instead of returning the field; the
	 * setter passes the same key to set.
	 */
	public Integer getCompetitionId() {
		return lgetInt("competitionId");
	}

	/**
	 * Logs the incoming value at verbose level under the AndroidBeanInsertion tag, then stores it
	 * with set; scalar setters like this one are not routed through the around advice.
	 */
	public void setCompetitionId(Integer competitionId) {
		Log.v("AndroidBeanInsertion", "skip integer setter competitionId = " + competitionId);
		set("competitionId", competitionId);
	}

	public String getName() {
		return lgetString("name");
	}

	public void setName(String name) {
		Log.v("AndroidBeanInsertion", "skip string setter name = " + name);
		set("name", name);
	}

	public String getFullName() {
		return lgetString("fullName");
	}

	public void setFullName(String fullName) {
		Log.v("AndroidBeanInsertion", "skip string setter fullName = " + fullName);
		set("fullName", fullName);
	}

	public String getInitials() {
		return lgetString("initials");
	}

	public void setInitials(String initials) {
		Log.v("AndroidBeanInsertion", "skip string setter initials = " + initials);
		set("initials", initials);
	}

	public String getEditorialName() {
		return lgetString("editorialName");
	}

	public void setEditorialName(String editorialName) {
		Log.v("AndroidBeanInsertion", "skip string setter editorialName = " + editorialName);
		set("editorialName", editorialName);
	}

	public Boolean getHasEditorial() {
		return lgetBoolean("hasEditorial");
	}

	public void setHasEditorial(Boolean hasEditorial) {
		Log.v("AndroidBeanInsertion", "skip boolean setter hasEditorial = " + hasEditorial);
		set("hasEditorial", hasEditorial);
	}

	public Integer getEditorialSortOrder() {
		return lgetInt("editorialSortOrder");
	}

	public void setEditorialSortOrder(Integer editorialSortOrder) {
		Log.v("AndroidBeanInsertion", "skip integer setter editorialSortOrder = " + editorialSortOrder);
		set("editorialSortOrder", editorialSortOrder);
	}

	public Integer getSortOrder() {
		return lgetInt("sortOrder");
	}

	public void setSortOrder(Integer sortOrder) {
		Log.v("AndroidBeanInsertion", "skip integer setter sortOrder = " + sortOrder);
		set("sortOrder", sortOrder);
	}

	/**
	 * Date columns are read with lgetDate and written with the same set call as every other
	 * scalar.
	 */
	public Date getStartDate() {
		return lgetDate("startDate");
	}

	public void setStartDate(Date startDate) {
		Log.v("AndroidBeanInsertion", "skip date setter startDate = " + startDate);
		set("startDate", startDate);
	}

	public Date getEndDate() {
		return lgetDate("endDate");
	}

	public void setEndDate(Date endDate) {
		Log.v("AndroidBeanInsertion", "skip date setter endDate = " + endDate);
		set("endDate", endDate);
	}

	public Integer getDistanceToRoot() {
		return lgetInt("distanceToRoot");
	}

	public void setDistanceToRoot(Integer distanceToRoot) {
		Log.v("AndroidBeanInsertion", "skip integer setter distanceToRoot = " + distanceToRoot);
		set("distanceToRoot", distanceToRoot);
	}

	public Integer getMaxDistanceToLeaf() {
		return lgetInt("maxDistanceToLeaf");
	}

	public void setMaxDistanceToLeaf(Integer maxDistanceToLeaf) {
		Log.v("AndroidBeanInsertion", "skip integer setter maxDistanceToLeaf = " + maxDistanceToLeaf);
		set("maxDistanceToLeaf", maxDistanceToLeaf);
	}

	public Integer getFlatTreeInListSortOrder() {
		return lgetInt("flatTreeInListSortOrder");
	}

	public void setFlatTreeInListSortOrder(Integer flatTreeInListSortOrder) {
		Log.v("AndroidBeanInsertion", "skip integer setter flatTreeInListSortOrder = " + flatTreeInListSortOrder);
		set("flatTreeInListSortOrder", flatTreeInListSortOrder);
	}

	/**
	 * Returns the field itself, which in this class only setCompetitionTypeBody writes, so it is
	 * null until the advice has run the closure.
	 */
	public CompetitionType getCompetitionType() {
		return competitionType;
	}

	/**
	 * Wraps this and the new value in Competition$AjcClosure1 and passes them, with
	 * setCompetitionTypeJoinPoint, to the advice method for single references; the field changes
	 * only if the advice runs that closure.
	 */
	public void setCompetitionType(CompetitionType competitionType) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, competitionType,
				new Competition$AjcClosure1(new Object[] { this, competitionType }), setCompetitionTypeJoinPoint);
	}

	/**
	 * Static so the closure can assign the field without calling the public setter again, which
	 * would re-enter the advice.
	 */
	static final void setCompetitionTypeBody(Competition target, CompetitionType competitionType) {
		target.competitionType = competitionType;
	}

	public CompetitionStageType getCompetitionStageType() {
		return competitionStageType;
	}

	public void setCompetitionStageType(CompetitionStageType competitionStageType) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, competitionStageType,
				new Competition$AjcClosure3(new Object[] { this, competitionStageType }), setCompetitionStageTypeJoinPoint);
	}

	static final void setCompetitionStageTypeBody(Competition target, CompetitionStageType competitionStageType) {
		target.competitionStageType = competitionStageType;
	}

	public Media getEmblem() {
		return emblem;
	}

	public void setEmblem(Media emblem) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, emblem,
				new Competition$AjcClosure5(new Object[] { this, emblem }), setEmblemJoinPoint);
	}

	static final void setEmblemBody(Competition target, Media emblem) {
		target.emblem = emblem;
	}

	public Competition getParentCompetition() {
		return parentCompetition;
	}

	/**
	 * Sets the parent side of the relation that structureCompetition is mapped by; the advice gets
	 * this setter's join point, index 3.
	 */
	public void setParentCompetition(Competition parentCompetition) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, parentCompetition,
				new Competition$AjcClosure7(new Object[] { this, parentCompetition }), setParentCompetitionJoinPoint);
	}

	static final void setParentCompetitionBody(Competition target, Competition parentCompetition) {
		target.parentCompetition = parentCompetition;
	}

	public Competition getMainCompetition() {
		return mainCompetition;
	}

	/**
	 * recursiveSetDistanceToRoot calls this on every node below the root and skips it for the root
	 * itself.
	 */
	public void setMainCompetition(Competition mainCompetition) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, mainCompetition,
				new Competition$AjcClosure9(new Object[] { this, mainCompetition }), setMainCompetitionJoinPoint);
	}

	static final void setMainCompetitionBody(Competition target, Competition mainCompetition) {
		target.mainCompetition = mainCompetition;
	}

	public MatchSet getActiveMatchSet() {
		return activeMatchSet;
	}

	public void setActiveMatchSet(MatchSet activeMatchSet) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, activeMatchSet,
				new Competition$AjcClosure11(new Object[] { this, activeMatchSet }), setActiveMatchSetJoinPoint);
	}

	static final void setActiveMatchSetBody(Competition target, MatchSet activeMatchSet) {
		target.activeMatchSet = activeMatchSet;
	}

	public Competition getActiveStage() {
		return activeStage;
	}

	/**
	 * A third reference to another Competition, next to parentCompetition and mainCompetition; all
	 * three go through the single-reference advice.
	 */
	public void setActiveStage(Competition activeStage) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, activeStage,
				new Competition$AjcClosure13(new Object[] { this, activeStage }), setActiveStageJoinPoint);
	}

	static final void setActiveStageBody(Competition target, Competition activeStage) {
		target.activeStage = activeStage;
	}

	public List<MatchSet> getMatchSetsReal() {
		return matchSetsReal;
	}

	/**
	 * List setters call a different advice method from the single-reference ones, passing the
	 * whole list together with Competition$AjcClosure15 and the join point with index 7.
	 */
	public void setMatchSetsReal(List<MatchSet> matchSetsReal) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$8$433edcee(this, matchSetsReal,
				new Competition$AjcClosure15(new Object[] { this, matchSetsReal }), setMatchSetsRealJoinPoint);
	}

	/**
	 * Raw List parameter: the closure casts its argument to List with no element check, so
	 * whatever list the advice proceeds with is assigned.
	 */
	static final void setMatchSetsRealBody(Competition target, List matchSetsReal) {
		target.matchSetsReal = matchSetsReal;
	}

	public List<Competition> getStructureCompetition() {
		return structureCompetition;
	}

	public void setStructureCompetition(List<Competition> structureCompetition) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$8$433edcee(this, structureCompetition,
				new Competition$AjcClosure17(new Object[] { this, structureCompetition }), setStructureCompetitionJoinPoint);
	}

	static final void setStructureCompetitionBody(Competition target, List structureCompetition) {
		target.structureCompetition = structureCompetition;
	}

	public List<Match> getMatchesReal() {
		return matchesReal;
	}

	public void setMatchesReal(List<Match> matchesReal) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$8$433edcee(this, matchesReal,
				new Competition$AjcClosure19(new Object[] { this, matchesReal }), setMatchesRealJoinPoint);
	}

	static final void setMatchesRealBody(Competition target, List matchesReal) {
		target.matchesReal = matchesReal;
	}

	public List<LeagueTableRow> getLeagueTableRowsReal() {
		return leagueTableRowsReal;
	}

	/**
	 * Also called by setLeagueTable with the rows of a parsed table.
	 */
	public void setLeagueTableRowsReal(List<LeagueTableRow> leagueTableRowsReal) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$8$433edcee(this, leagueTableRowsReal,
				new Competition$AjcClosure21(new Object[] { this, leagueTableRowsReal }), setLeagueTableRowsRealJoinPoint);
	}

	static final void setLeagueTableRowsRealBody(Competition target, List leagueTableRowsReal) {
		target.leagueTableRowsReal = leagueTableRowsReal;
	}

	/**
	 * Counter shared by one walk of the tree, handing out flatTreeInListSortOrder in walk order.
	 */
	public static class TreeeSortInteger {
		/**
		 * The next order to hand out; the walk reads it and then increments it, so the first node
		 * visited gets the starting value and each later node gets one more.
		 */
		public int value;
	}

	/**
	 * Unwraps a Structure into setStructureCompetition so the children take the list-advice path;
	 * a null structure leaves the current list as it was.
	 */
	public void setStructure(Structure structure) {
		if (structure != null)
			setStructureCompetition(structure.competition);
	}

	/**
	 * Same unwrapping for Matches, through getMatch; a null wrapper is ignored.
	 */
	public void setMatches(Matches matches) {
		if (matches != null)
			setMatchesReal(matches.getMatch());
	}

	/**
	 * Same for ArrayOfMatchSet, reading its matchSet field; a null wrapper is ignored.
	 */
	public void setMatchSets(ArrayOfMatchSet matchSets) {
		if (matchSets != null)
			setMatchSetsReal(matchSets.matchSet);
	}

	/**
	 * Both the table and its rows container must be present; otherwise nothing is set and the
	 * existing list is kept.
	 */
	public void setLeagueTable(LeagueTable leagueTable) {
		if (leagueTable != null && leagueTable.rows != null)
			setLeagueTableRowsReal(leagueTable.rows.leagueTableRow);
	}

	/**
	 * Walks this competition and its structure depth first: each node gets its distance to the
	 * root and, below the root, the main competition; the root itself keeps none. On a full tree
	 * (GetCompetition) each node also gets its place in the flattened list and its distance to
	 * its deepest leaf, which a partial tree (GetMatches) cannot tell. Returns that distance.
	 */
	public int recursiveSetDistanceToRoot(int distanceToRoot, Competition mainCompetition, TreeeSortInteger treeSort,
			boolean fullTree) {
		// The structure lists must form a tree, because each child is walked once per appearance
		// and a competition reachable from itself would recurse without end. Example: root A with
		// children B (whose child is C) and D, called as A.recursiveSetDistanceToRoot(0, A,
		// counter at 0, true), gives depths A 0, B 1, C 2, D 1 and flat orders A 0, B 1, C 2, D 3.
		setDistanceToRoot(distanceToRoot);
		// Identity test: the root is passed itself as mainCompetition, so it never points at
		// itself, while every descendant receives the root.
		if (mainCompetition != this)
			setMainCompetition(mainCompetition);
		// Only a full walk uses the counter, so treeSort may be null when fullTree is false; the
		// post-increment gives this node the current value before its children take the next ones.
		if (fullTree)
			setFlatTreeInListSortOrder(treeSort.value++);
		// A node without children keeps 0, which makes each leaf's distance 0.
		int maxDistanceToLeaf = 0;
		if (structureCompetition != null) {
			for (Competition child : structureCompetition) {
				// Each child reports its own distance to a leaf, and adding 1 counts the edge down
				// to that child. In the example, C returns 0 so B gets 1, D returns 0, and A takes
				// max(1+1, 0+1) = 2.
				maxDistanceToLeaf = Math.max(maxDistanceToLeaf,
						child.recursiveSetDistanceToRoot(distanceToRoot + 1, mainCompetition, treeSort, fullTree) + 1);
			}
		}
		// Written only after all children are done, since the value depends on every one of them;
		// on a partial walk it is only returned.
		if (fullTree)
			setMaxDistanceToLeaf(maxDistanceToLeaf);
		// The caller adds 1 to this result; for the top-level call it is the height of the whole
		// walked tree.
		return maxDistanceToLeaf;
	}
}
