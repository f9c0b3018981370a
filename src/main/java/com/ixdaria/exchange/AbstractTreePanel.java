/*
 * Shows a bordered, scrollable Swing tree with single selection, whose root node comes from a
 * subclass through createRootNode. reloadTree builds a new model from that root, expands the
 * root's first child and selects the root. Expanding a node loads its children on demand and
 * refreshes that branch, and selecting a node passes it to nodeSelectionHandler. selectPath walks
 * down from rootNode, loading and expanding each level until it reaches the File-backed node with
 * the exact path, so reloadTree must run before it.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public abstract class AbstractTreePanel
    extends JPanel
{
  /**
   * Notified with the selected ExplorerTreeNode each time the lead selection moves to such a node.
   */
  protected ListenerBroadcaster nodeSelectionHandler = new ListenerBroadcaster();
  /**
   * Set by reloadTree; stays null until the first reload.
   */
  protected ExplorerTreeNode rootNode = null;
  ColoredLineBorder border = new ColoredLineBorder(ColorUtil.parseColor("CECECE"));
  BorderLayout layout = new BorderLayout();
  StyledScrollPane scrollPane = new StyledScrollPane();
  protected JTree tree = new JTree();
  TreeNodeRenderer cellRenderer = new TreeNodeRenderer();

  /**
   * Layout, tree setup and listener registration run in this order; an exception is printed and
   * leaves the panel partly built instead of failing construction.
   */
  public AbstractTreePanel()
  {
    try
    {
      initLayout();
      configureTree();
      addTreeListeners();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void initLayout()
  {
    this.setLayout(layout);
    tree.setFont(new Font("Dialog", Font.PLAIN, 12));
    tree.setCellRenderer(cellRenderer);
    tree.setRowHeight(17);
    tree.setShowsRootHandles(true);
    scrollPane.getViewport().setBackground(Color.white);
    scrollPane.getViewport().add(tree);
    scrollPane.setBorder(null);
    setBorder(border);
    add(scrollPane, BorderLayout.CENTER);
  }

  private void configureTree()
  {
    tree.putClientProperty("JTree.lineStyle", "Angled");
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
  }

  /**
   * Listeners sit on the JTree itself, so they survive reloadTree replacing the model.
   */
  private void addTreeListeners()
  {
    tree.addTreeSelectionListener(new TreeSelectionForwarder(this));
    tree.addTreeExpansionListener(new TreeExpansionForwarder(this));
  }

  /**
   * Called on every reloadTree, so each reload starts from a freshly built node hierarchy.
   */
  protected abstract ExplorerTreeNode createRootNode();

  protected void reloadTree()
  {
    rootNode = createRootNode();
    // A new model drops all previously loaded children and expansion state.
    tree.setModel(new DefaultTreeModel(rootNode));
    scrollPane.getViewport().removeAll();
    scrollPane.getViewport().add(tree);
    expandFirstChild(rootNode);
    // Selecting the root fires a selection event, so nodeSelectionHandler hears about the root
    // after every reload.
    tree.setSelectionPath(new TreePath(rootNode));
  }


  // >>> EVENT FORWARDERS

  void onTreeExpanded(TreeExpansionEvent evt)
  {
    TreePath path = evt.getPath();
    if (path == null)
      return;
    Object obj = path.getLastPathComponent();
    if (!(obj instanceof ExplorerTreeNode))
      return;

    ExplorerTreeNode node = (ExplorerTreeNode)obj;

    // load the children lazily while the tree is disabled
    disableTree();
    // reload(node) tells the model the subtree changed so the newly loaded children appear; a
    // model that is not a DefaultTreeModel gets no notification.
    node.loadChildNodes();
    TreeModel model = tree.getModel();
    if (model instanceof DefaultTreeModel)
    {
      ((DefaultTreeModel)model).reload(node);
    }
    enableTree();
  }

  void onTreeSelectionChanged(TreeSelectionEvent evt)
  {
    // Uses the new lead path, so clearing the selection yields null and notifies no one.
    TreePath path = evt.getNewLeadSelectionPath();
    if (path == null)
      return;
    Object obj = path.getLastPathComponent();
    if (!(obj instanceof ExplorerTreeNode))
      return;
    nodeSelectionHandler.fireNodeSelected((ExplorerTreeNode)obj);
  }



  // <<< EVENT FORWARDERS


  // >>> SUPPORTING METHODS

  protected void expandFirstChild(ExplorerTreeNode rootNode)
  {
    // Only the first child is expanded, and nothing happens for a missing or childless root.
    if (rootNode == null || rootNode.getChildCount() <= 0)
      return;

    TreeNode node = rootNode.getFirstChild();
    if (node == null)
    {
      return;
    }
    else if (node instanceof ExplorerTreeNode)
    {
      tree.expandPath(new TreePath(((ExplorerTreeNode)node).getPath()));
    }
  }

  /**
   * While disabled the panel shows the wait cursor; enableTree restores the default cursor.
   */
  protected void disableTree()
  {
    if (tree == null)
      return;
    tree.setEnabled(false);
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  protected void enableTree()
  {
    if (tree == null)
      return;
    tree.setEnabled(true);
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Returns the NodeData name of the selected node, or "" for any other node or user object; a
   * selection must exist, because the selection path is read without a null check.
   */
  public String getSelectedValue()
  {
    Object last = tree.getSelectionPath().getLastPathComponent();

    if (!(last instanceof ExplorerTreeNode))
      return "";

    Object obj = ((ExplorerTreeNode)last).getUserObject();
    if (!(obj instanceof NodeData))
      return "";

    return ((NodeData)obj).getName();
  }

  public void selectPath(String path)
  {
    // Starts at rootNode, which is null until reloadTree has run.
    selectPathUnder(rootNode, path);
  }

  /**
   * Depth-first search that returns true once a node is selected and false when no branch matches.
   * Every node visited is loaded and expanded, including those on branches that end without a
   * match.
   */
  protected boolean selectPathUnder(ExplorerTreeNode current, String path)
  {
    current.loadChildNodes();
    tree.expandPath(new TreePath(current.getPath()));
    int sz = current.getChildCount();
    for (int i = 0; i < sz; i++)
    {
      TreeNode child = current.getChildAt(i);
      if (!(child instanceof ExplorerTreeNode))
        continue;

      ExplorerTreeNode node = (ExplorerTreeNode)child;

      Object obj = node.getUserObject();
      if (!(obj instanceof File))
        continue;

      String fullPath = ((File)obj).getPath();
      if (fullPath == null)
        continue;

      // For a target of /a/b/c, a child /a that isPathPrefix accepts sends the search into /a, and
      // so on, until a child's path equals /a/b/c exactly and is selected.
      if (fullPath.equals(path))
      {
        TreePath nodePath = new TreePath(node.getPath());
        tree.setSelectionPath(nodePath);
        return true;
      }
      else if (TreeBrowserPanel.isPathPrefix(fullPath, path))
      {
        if (selectPathUnder(node, path))
          return true;
      }

    }

    return false;
  }

  // <<< SUPPORTING METHODS

}
